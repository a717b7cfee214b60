// Stand-in for the outside trace library candle.kjr.trace, which no registry serves.
// Only the members that candle.fw calls; the trace is handed on to java.util.logging.
package candle.kjr.trace;

import java.util.logging.Logger;

/**
  * Unit is the trace of one class. Its records go to the logger packageName.className.
  */
public class Unit
{
  private final String  sourceClass;
  private final Logger  logger;

  public Unit(String className, String packageName, String version)
  {
    this.sourceClass = packageName + "." + className;
    this.logger      = Logger.getLogger(sourceClass);
  }

  /**
    * entry() logs an ENTRY record for the given method and returns the Function that logs its exit.
    */
  public Function entry(entryOf kind, String signature)
  {
    logger.entering(sourceClass, signature);
    return new Function(logger, sourceClass, signature);
  }
}
