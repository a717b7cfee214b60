/*
 * Prints only values read from the copy, so the output shows what the copy constructor carries
 * over from a context built from the cnp.http.url.* properties and the arguments.
 */
import candle.fw.model.RequestContext;

/**
  * RequestContextExample builds a RequestContext from the cnp.http.url.* system properties, sets
  * user id and password from its two arguments when given, copies it and prints what the copy
  * derives.
  */
public class RequestContextExample
{
  public static void main(String[] args)
  {
    RequestContext ctx = new RequestContext();
    // With fewer than two arguments the user id stays unset, and the last line prints null.
    if (args.length >= 2) {
      ctx.setUserId(args[0]);
      ctx.setPassword(args[1]);
    }
    RequestContext copy = new RequestContext(ctx);
    System.out.println("DataBus URL:       " + copy.getDataBusURL());
    System.out.println("Certificate URL:   " + copy.getCertificateURL());
    System.out.println("Resource base URL: " + copy.getResourceBaseURL());
    System.out.println("User id:           " + copy.getUserId());
  }
}
