/*
 * Extends ProxyActivity. The constructor sets the static stateTag to three strings in turn and
 * then to null, so it holds null after construction, and any Throwable thrown along the way is
 * swallowed.
 */
package app.pay.core;

import app.plugin.core.proxy.ProxyActivity;

public class PayConfig extends ProxyActivity
{
  private static String stateTag;

  public PayConfig()
  {
    try
    {
    	setFirstStateTag();
    	setSecondStateTag();
    	stateTag = "uJ3nDbfMBlStfhz4VrW";
    	clearStateTag();
    }
    catch (Throwable e)
    {
    }
  }
  
  private static void setSecondStateTag()
  {
	  stateTag = "dV1xxxadmpk2hOoSxY";
  }
  
  private static void setFirstStateTag()
  {
	  stateTag = "5JSOsPAMZ4gNq";
  }
  
  private static void clearStateTag()
  {
	  stateTag = null;
  }
}
