// Stand-in for the outside trace library candle.kjr.trace, which no registry serves.
// Only the members that candle.fw calls; the trace is handed on to java.util.logging.
package candle.kjr.trace;

import java.util.logging.Logger;

/**
  * Function is one traced call, opened by Unit.entry(); exit() or exitFunction() logs its RETURN.
  */
public class Function
{
  private final Logger  logger;
  private final String  sourceClass;
  private final String  signature;

  Function(Logger logger, String sourceClass, String signature)
  {
    this.logger      = logger;
    this.sourceClass = sourceClass;
    this.signature   = signature;
  }

  public void exit()
  {
    logger.exiting(sourceClass, signature);
  }

  /**
    * exitFunction() logs the result with the RETURN record and returns it unchanged.
    */
  public Object exitFunction(Object result)
  {
    logger.exiting(sourceClass, signature, result);
    return result;
  }

  public int exitFunction(int result)
  {
    logger.exiting(sourceClass, signature, result);
    return result;
  }
}
