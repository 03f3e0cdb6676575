/*
 * Looks up localized text by key in a resource bundle loaded once when the class initializes,
 * returning the key wrapped in exclamation marks if the bundle lacks it.
 */
package com.obrilin.ratememaybe;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
  private static final String BUNDLE_NAME = "com.obrilin.ratememaybe.messages";
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  public static String getString(String key)
  {
    try
    {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch (MissingResourceException e)
    {
      return '!' + key + '!';
    }
  }

  private Messages()
  {
  }
}
