// Stand-in for the outside trace library candle.kjr.trace, which no registry serves.
// Only the members that candle.fw calls; the trace is handed on to java.util.logging.
package candle.kjr.trace;

/**
  * The kind of method that a trace entry is made for.
  */
public enum entryOf
{
  Public
}
