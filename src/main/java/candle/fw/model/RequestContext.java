package candle.fw.model;

import candle.fw.FW_Globals;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.io.Serializable;
import java.util.Locale;

/**
  * RequestContext is an object that collects all information about the current request.
  * It is used to transport as much information as possible to all constructors.
  */
public class RequestContext implements Serializable
{
//**  /\ ( G L O B A L S ) ************************************************************************
  static Unit unit = null;
  static {unit = new Unit("RequestContext","candle.fw.model","1.5");}
  public static final String COPYRIGHT=FW_Globals.IBMCopyright;

  public static final  String CLASSNAME = "candle.fw.model.RequestContext";
//**  \/ ( G L O B A L S ) ************************************************************************



// ///////////////////////////////////////////////////////////////////////////
// Attributes
// ///////////////////////////////////////////////////////////////////////////
  private String  userId      = null;
  private String  password    = null;
  private User    user        = null;
  private Locale  locale      = null;
  // Server Information...
  private String databusURL  = null;
  private String protocol    = null;
  private String host        = null;
  /**
   * 1920 is also the fallback when the port property is missing or not a number.
   */
  private int    port        = 1920;
  private String path        = null;
  // .. not serialized:
  private transient String  certificateURL    = null;
  private transient String  resourceURL       = null;


// ///////////////////////////////////////////////////////////////////////////
// Constructors and factory methods
// ///////////////////////////////////////////////////////////////////////////

  /**
    * Constructor
    * This constructor creates a RequestContext from system properties or defaults.
    *
    */
  public RequestContext() {this(null);}


  /**
    * Constructor
    * This constructor copies the given RequestContext, or takes system properties
    * or defaults if it is null.
    *
    */
  public RequestContext(RequestContext reqCxt)
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    // Every public method opens a trace entry through unit and closes it with exit() or
    // exitFunction(...) on its only return path. Keep that pairing when adding early returns or
    // throws.
    function = unit.entry(entryOf.Public,"RequestContext(RequestContext)");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    if (reqCxt != null) {
      // take request context from other request context:
      this.setProtocol(reqCxt.getProtocol());
      this.setHost(reqCxt.getHost());
      this.setPort(reqCxt.getPort());
      this.setPath(reqCxt.getPath());
      // This must follow setProtocol, setHost, setPort and setPath, because each of those resets
      // databusURL to null. Called earlier, the copied URL would be discarded. The source's
      // getDataBusURL builds a URL when none is set, so the copy always starts with a concrete
      // DataBus URL string.
      this.setDataBusURL(reqCxt.getDataBusURL());
      // The user object is never copied. setUserId and setPassword both reset it, so a copy always
      // starts with user null, and its password is "" rather than null when the source had none.
      this.setUserId(reqCxt.getUserId());
      this.setPassword(reqCxt.getPassword());
      this.setLocale(reqCxt.getLocale());
    }
    else {
      // take request context from system properties or defaults:
      // e.g.: -Dcnp.http.url.path=... on command line
      protocol  = System.getProperty("cnp.http.url.protocol");
      if (protocol == null) {protocol="http";}
      host      = System.getProperty("cnp.http.url.host");
      if (host == null) {host="localhost";}
      String sPort = System.getProperty("cnp.http.url.port");
      if (sPort == null) {sPort="1920";}
      // A non-numeric property falls back to 1920. No range check is made, so a parsed value such
      // as -1 or 70000 is kept as is.
      try     {port = Integer.parseInt(sPort);}
      catch (NumberFormatException nfe) {port = 1920;}
      path    = System.getProperty("cnp.http.url.path");
      if (path == null) {path="///cnp/client/ior/";}
      // If this property is unset, databusURL stays null and is built from the four parts above on
      // the first getDataBusURL call.
      databusURL = System.getProperty("cnp.http.url.DataBus");
      // userId, password and user stay null in this branch.
      locale = Locale.getDefault();
    }
//**  /\ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
    function.exit();
//**  \/ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
  } // end constructor RequestContext

  public Locale getLocale()
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"getLocale()");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    return (Locale)function.exitFunction(locale);
  }

  /**
   * A null argument clears the locale. The copy constructor passes a null locale on unchanged.
   */
  public void setLocale(Locale locale)
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"setLocale(Locale)");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    this.locale = locale;
//**  /\ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
    function.exit();
//**  \/ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
  }

  public User getUser()
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"getUser()");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    return (User)function.exitFunction(user);
  }

  /**
    * setUser() sets the user object.
    * <p>
    * Note: setUserId() and setPassword() reset the user object to null.
    *
    * @param user The given user object.
    */
  public void setUser(User user)
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    // This sets only the user object. userId and password are left as they are, so callers must
    // keep them consistent.
    function = unit.entry(entryOf.Public,"setUser(User)");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    this.user = user;
//**  /\ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
    function.exit();
//**  \/ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
  }

  public String getUserId()
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"getUserId()");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    return (String)function.exitFunction(this.userId);
  }

  public void setUserId(String    userId)
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"setUserId(String)");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    this.userId = userId;
    this.setUser(null); // required because new user object ref has not the new userId!
//**  /\ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
    function.exit();
//**  \/ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
  }

  public String getPassword()
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"getPassword()");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    return (String)function.exitFunction(this.password);
  }

  /**
   * A null password is stored as "", so getPassword returns null only while no password was ever
   * set.
   */
  public void setPassword(String  password)
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"setPassword(String)");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    if (password != null) {this.password = password;}
    else {this.password="";}
    // Any change of password drops the current user object.
    this.setUser(null); // required because new user does not have new password!
//**  /\ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
    function.exit();
//**  \/ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
  }


  //----------------------------------------------------------------------------
  // Setter and getter for server infos
  //----------------------------------------------------------------------------
  public int    getPort()    {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"getPort()");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    return function.exitFunction(port);
  }
  public void setPort(int       port)
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"setPort(int)");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    this.port = port;
    // Changing any URL part discards the cached DataBus URL, including one set explicitly through
    // setDataBusURL.
    this.setDataBusURL(null);
//**  /\ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
    function.exit();
//**  \/ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
  }

  public String getHost()
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"getHost()");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    return (String)function.exitFunction(host);
  }
  public void setHost(String host)
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"setHost(String)");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    this.host = host;
    this.setDataBusURL(null);
//**  /\ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
    function.exit();
//**  \/ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
  }

  public String getPath()
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"getPath()");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    return (String)function.exitFunction(path);
  }
  public void setPath(String  path)
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"setPath(String)");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    this.path = path;
    this.setDataBusURL(null);
//**  /\ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
    function.exit();
//**  \/ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
  }

  public String getProtocol()
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"getProtocol()");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    return (String)function.exitFunction(protocol);
  }
  public void setProtocol(String protocol)
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"setProtocol(String)");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    this.protocol = protocol;
    this.setDataBusURL(null);
//**  /\ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
    function.exit();
//**  \/ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
  }

  /**
   * certificateURL and resourceURL are both derived from the DataBus URL, so they are cleared here
   * and rebuilt on their next get. Passing null makes getDataBusURL rebuild the URL from protocol,
   * host, port and path.
   */
  public void setDataBusURL(String url)
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"setDataBusURL(String)");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    this.databusURL = url;
    // make other infos invalid to force regeneration:
    this.certificateURL = null;
    this.resourceURL    = null;
//**  /\ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
    function.exit();
//**  \/ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
  }

  public String getDataBusURL()
  {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"getDataBusURL()");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    if (databusURL == null) {
      StringBuffer sb = new StringBuffer();
      sb.append(protocol);
      sb.append("://");
      sb.append(host);
      sb.append(":");
      sb.append(port);
      // path is appended directly after the port, so it has to begin and end with '/' to keep the
      // target name a separate segment. A null field is appended as the text "null".
      sb.append(path);
      sb.append("CTDataBus::Manager");
      databusURL = sb.toString();
    }
//**  /\ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
    return (String)function.exitFunction(databusURL);
//**  \/ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
  }

  public String getCertificateURL() {
//**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"getCertificateURL()");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    if (this.certificateURL == null) {
      // get original string,
      String serverCertURLString = this.getDataBusURL();
      // cut invocation target:
      int posQuestion = serverCertURLString.indexOf('?');
      // The URL is cut at the first '?' before searching for '/', so a slash inside the query
      // cannot become the cut point.
      if (posQuestion >= 0) {serverCertURLString = serverCertURLString.substring(0,posQuestion);}
      // cut filename:
      int posSlash = serverCertURLString.lastIndexOf('/');
      // Without any '/', the file name is appended to the whole remaining string.
      if (posSlash >= 0) {
        serverCertURLString = serverCertURLString.substring(0,posSlash+1);
        // replace local part by certificate location (hardwired!)
        int posSpecial = serverCertURLString.lastIndexOf("/cnp/client/ior/");
        // Everything after the last "/cnp/client/ior/" is dropped too. For example
        // ".../cnp/client/ior/x/T" becomes ".../cnp/kdh/lib/".
        if (posSpecial >= 0) {
          serverCertURLString = serverCertURLString.substring(0,posSpecial) + "/cnp/kdh/lib/";
        }
      }
      // append Servercert filename:
      String serverCertFile = "servercert.ser";
      serverCertURLString = serverCertURLString + serverCertFile;
      this.certificateURL = serverCertURLString;
    } // end if this.certificateURL == null
//**  /\ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
    return (String)function.exitFunction(this.certificateURL);
//**  \/ ( E X I T ) ///////////////////////////////////////////////////////////////////////////
  } // end getCertificateURL()


  public String getResourceBaseURL() {
    //**  /\ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
    Function function = null;
    function = unit.entry(entryOf.Public,"getResourceBaseURL()");
//**  \/ ( E N T R Y ) /////////////////////////////////////////////////////////////////////////
   if (resourceURL == null) {
     String baseURL  = null;
     String urlDataBus = getDataBusURL();
     if (urlDataBus != null) {
      // cut invocation target:
       int posQuestion = urlDataBus.indexOf('?');
       if (posQuestion >= 0) {urlDataBus = urlDataBus.substring(0,posQuestion);}
       // cut filename:
       int posSlash = urlDataBus.lastIndexOf('/');
       if (posSlash >= 0) {
         baseURL = urlDataBus.substring(0,posSlash+1);
         // replace local part by library location (hardwired!)
         int posSpecial = baseURL.lastIndexOf("/cnp/client/ior/");
         if (posSpecial >= 0) {baseURL = baseURL.substring(0,posSpecial) + "/cnp/kdh/lib/";}
       }
     }
     baseURL = baseURL + "classes/";
     // The result is cached in a transient field, so after deserialization it is rebuilt on the
     // first call.
     this.resourceURL = baseURL;
   } // end if (resourceURL==null)
  //**  /\ ( E X I T ) //////////////////////////////////////////////////////////////////////////
    return (String)function.exitFunction(this.resourceURL);
//**  \/ ( E X I T ) /////////////////////////////////////////////////////////////////////////
  } // end getResourceBaseURL()

} // end class RequestContext
