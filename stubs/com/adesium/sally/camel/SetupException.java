// Stand-in for the Sally library's SetupException (com.adesium.sally), which no registry serves.
package com.adesium.sally.camel;

public class SetupException extends Exception
{
  public SetupException(Exception cause, String message)
  {
    super(message, cause);
  }
}
