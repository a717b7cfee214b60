/*
 * Declares only two constants and holds no instance state. RequestContext keeps one instance and
 * drops it when the user id or password changes.
 */
package candle.fw.model;

import candle.fw.FW_Globals;

import java.io.Serializable;

/**
  * User is the user object of a request. It is serializable, because RequestContext keeps it in a
  * serialized field.
  */
public class User implements Serializable
{
//**  /\ ( G L O B A L S ) ************************************************************************
  public static final String COPYRIGHT=FW_Globals.IBMCopyright;

  /**
   * The package and class name are written out by hand, so this string must be edited if the class
   * is moved or renamed.
   */
  public static final  String CLASSNAME = "candle.fw.model.User";
//**  \/ ( G L O B A L S ) ************************************************************************
}
