/*
 * Looks up localized text by key in a resource bundle loaded once at class initialization.
 */
package com.ralrotec.tv;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
  private static final String BUNDLE_NAME = "com.ralrotec.tv.messages";
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  public static String getString(String key)
  {
    try
    {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch (MissingResourceException e)
    {
      // A missing key such as "x" comes back as "!x!", so absent entries stay visible on screen.
      return '!' + key + '!';
    }
  }

  private Messages()
  {
  }
}
