/*
 * Tests RequestContext through its public methods: defaults and cnp.http.url.* system properties,
 * the DataBus, certificate and resource URLs derived from them, copying, serialization and
 * entry/exit tracing. System properties are shared by the whole JVM. So exampleContext sets
 * protocol, host and port before a context is constructed, and clearProperties removes all five
 * after every test. Tests in the first group each check one job; the later ones pin the rules
 * those jobs rest on.
 */
package candle.fw.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Test;

public class RequestContextTest
{
  /**
   * These are the suffixes of every property a test sets. A property missing from this list would
   * survive into later tests, because system properties outlive each test instance.
   */
  private static final String[] PROPERTIES = {"protocol", "host", "port", "path", "DataBus"};

  @After
  public void clearProperties()
  {
    for (String name : PROPERTIES) {System.clearProperty("cnp.http.url." + name);}
  }

  private static RequestContext exampleContext()
  {
    // The path property is left unset, so these contexts keep the default path ///cnp/client/ior/
    // unless the caller sets cnp.http.url.path first.
    System.setProperty("cnp.http.url.protocol", "https");
    System.setProperty("cnp.http.url.host", "bus.example.test");
    System.setProperty("cnp.http.url.port", "8443");
    return new RequestContext();
  }

  // ---- one test a job ----------------------------------------------------

  @Test
  public void contextFromPropertiesOrDefaults()
  {
    RequestContext defaults = new RequestContext();
    assertEquals("http", defaults.getProtocol());
    assertEquals("localhost", defaults.getHost());
    assertEquals(1920, defaults.getPort());
    assertEquals("///cnp/client/ior/", defaults.getPath());
    assertEquals(Locale.getDefault(), defaults.getLocale());
    assertNull(defaults.getUserId());

    System.setProperty("cnp.http.url.path", "/p/");
    RequestContext ctx = exampleContext();
    assertEquals("https://bus.example.test:8443/p/CTDataBus::Manager", ctx.getDataBusURL());
  }

  @Test
  public void copyTakesServerPartsIdentityAndLocaleButNotTheUser()
  {
    RequestContext source = new RequestContext();
    source.setHost("bus");
    // The explicit URL is set after the host, so it replaces the URL built from host "bus", and
    // the copy keeps that explicit URL.
    source.setDataBusURL("http://explicit:1/x/T");
    source.setUserId("alice");
    source.setUser(new User());
    source.setLocale(Locale.GERMANY);

    RequestContext copy = new RequestContext(source);
    assertEquals("bus", copy.getHost());
    assertEquals("http://explicit:1/x/T", copy.getDataBusURL());
    assertEquals("alice", copy.getUserId());
    // The source never set a password, and the copy's password reads as empty. The user object is
    // not carried over, so getUser() gives null.
    assertEquals("", copy.getPassword());
    assertEquals(Locale.GERMANY, copy.getLocale());
    assertNull(copy.getUser());
  }

  @Test
  public void identityAndSettersThatDropTheUser()
  {
    RequestContext ctx = new RequestContext();
    User user = new User();
    ctx.setUser(user);
    // Setting the user id drops a user set earlier, so a caller has to set the user after the
    // identity.
    ctx.setUserId("bob");
    assertNull(ctx.getUser());

    ctx.setUser(user);
    assertSame(user, ctx.getUser());
    // Null reads back as the empty string, and this setter also drops the user.
    ctx.setPassword(null);
    assertEquals("", ctx.getPassword());
    assertNull(ctx.getUser());

    ctx.setPassword("pw");
    ctx.setLocale(Locale.FRANCE);
    assertEquals("bob", ctx.getUserId());
    assertEquals("pw", ctx.getPassword());
    assertEquals(Locale.FRANCE, ctx.getLocale());
  }

  @Test
  public void dataBusURLFromServerPartsOrSetExplicitly()
  {
    RequestContext ctx = new RequestContext();
    ctx.setProtocol("https");
    ctx.setHost("h");
    ctx.setPort(99);
    ctx.setPath("/a/");
    assertEquals("https://h:99/a/CTDataBus::Manager", ctx.getDataBusURL());
    ctx.setDataBusURL("http://other/T");
    assertEquals("http://other/T", ctx.getDataBusURL());
  }

  @Test
  public void certificateURL()
  {
    assertEquals("https://bus.example.test:8443///cnp/kdh/lib/servercert.ser",
                 exampleContext().getCertificateURL());
  }

  @Test
  public void resourceBaseURL()
  {
    // This uses the same mapping as the certificate URL, with classes/ in place of servercert.ser.
    assertEquals("https://bus.example.test:8443///cnp/kdh/lib/classes/",
                 exampleContext().getResourceBaseURL());
  }

  @Test
  public void serializesAndDeserializes() throws Exception
  {
    RequestContext ctx = exampleContext();
    ctx.setUserId("alice");
    ctx.setUser(new User());
    ctx.setLocale(Locale.ITALY);
    // The derived URLs are read before writing, so the comparison checks that deserialization
    // restores what they are derived from.
    String certificateURL = ctx.getCertificateURL();
    String resourceURL    = ctx.getResourceBaseURL();

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {out.writeObject(ctx);}
    RequestContext read;
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
      read = (RequestContext)in.readObject();
    }
    assertEquals("alice", read.getUserId());
    // The user survives serialization, unlike a copy.
    assertNotNull(read.getUser());
    assertEquals(Locale.ITALY, read.getLocale());
    assertEquals(certificateURL, read.getCertificateURL());
    assertEquals(resourceURL, read.getResourceBaseURL());
  }

  @Test
  public void eachPublicCallTracesEntryAndExit()
  {
    RequestContext ctx = new RequestContext();
    final List<String> trace = new ArrayList<String>();
    Handler handler = new Handler() {
      // JDK entering and exiting messages begin with ENTRY and RETURN, so the first word plus the
      // method name identifies each record.
      public void publish(LogRecord r) {trace.add(r.getMessage().split(" ")[0] + " " + r.getSourceMethodName());}
      public void flush() {}
      public void close() {}
    };
    // Entering and exiting log at FINER, so both the handler and the logger must pass that level.
    // The finally block restores the old level and removes the handler, so other tests are left
    // untouched.
    handler.setLevel(Level.FINER);
    Logger logger = Logger.getLogger(RequestContext.CLASSNAME);
    Level level = logger.getLevel();
    logger.setLevel(Level.FINER);
    logger.addHandler(handler);
    try {
      ctx.getPort();
      ctx.setHost("h");
    }
    finally {
      logger.removeHandler(handler);
      logger.setLevel(level);
    }
    // setHost runs a complete setDataBusURL call between its own ENTRY and RETURN, and any change
    // to that nesting fails this check.
    assertEquals(Arrays.asList("ENTRY getPort()", "RETURN getPort()",
                               "ENTRY setHost(String)",
                               "ENTRY setDataBusURL(String)", "RETURN setDataBusURL(String)",
                               "RETURN setHost(String)"), trace);
  }

  // ---- the rules the jobs rest on ----------------------------------------

  @Test
  public void propertyBranches()
  {
    // A port that is not a number falls back to 1920 instead of failing construction. The DataBus
    // property is used as the whole URL.
    System.setProperty("cnp.http.url.port", "eighty");
    System.setProperty("cnp.http.url.DataBus", "http://set/T");
    RequestContext ctx = new RequestContext();
    assertEquals(1920, ctx.getPort());
    assertEquals("http://set/T", ctx.getDataBusURL());
  }

  @Test
  public void anyURLPartSetDiscardsAnExplicitDataBusURL()
  {
    RequestContext ctx = new RequestContext();
    String built = ctx.getDataBusURL();
    ctx.setDataBusURL("http://x/T");
    // Each part setter discards the explicit URL even when it sets the value already in use, so
    // the result equals the URL built from the defaults.
    ctx.setProtocol("http");
    assertEquals(built, ctx.getDataBusURL());
    ctx.setDataBusURL("http://x/T");
    ctx.setHost("localhost");
    assertEquals(built, ctx.getDataBusURL());
    ctx.setDataBusURL("http://x/T");
    ctx.setPort(1920);
    assertEquals(built, ctx.getDataBusURL());
    ctx.setDataBusURL("http://x/T");
    ctx.setPath("///cnp/client/ior/");
    assertEquals(built, ctx.getDataBusURL());
  }

  @Test
  public void derivedURLsCutQueryAndFileAndMapTheIorDirectory()
  {
    RequestContext ctx = new RequestContext();
    ctx.setDataBusURL("http://h:1/a/cnp/client/ior/x/T?q=/y");
    assertEquals("http://h:1/a/cnp/kdh/lib/servercert.ser", ctx.getCertificateURL());
    assertEquals("http://h:1/a/cnp/kdh/lib/classes/", ctx.getResourceBaseURL());

    // The second ? lies inside the removed query, which shows that cutting starts at the first ?.
    // Without the ior directory the remaining directory is kept as it is.
    ctx.setDataBusURL("http://h:1/other/dir/T?q=/y?z");
    assertEquals("http://h:1/other/dir/servercert.ser", ctx.getCertificateURL());
    assertEquals("http://h:1/other/dir/classes/", ctx.getResourceBaseURL());

    // No / is left once the query is cut, so nothing more is removed and servercert.ser is
    // appended straight to corbaloc.
    ctx.setDataBusURL("corbaloc?q=/y");
    assertEquals("corbalocservercert.ser", ctx.getCertificateURL());
  }
}
