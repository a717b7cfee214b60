package candle.fw;

/**
  * FW_Globals holds the constants shared by all classes of candle.fw.
  */
public class FW_Globals
{
//**  /\ ( G L O B A L S ) ************************************************************************
  public static final String IBMCopyright = "(C) Copyright the authors of candle.fw. All Rights Reserved.";
//**  \/ ( G L O B A L S ) ************************************************************************
}
