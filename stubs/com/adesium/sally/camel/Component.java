// Stand-in for the Sally library's Component class (com.adesium.sally), which no registry serves:
// only the members that the project calls.
package com.adesium.sally.camel;

import java.util.Properties;

/**
 * A component that is set up with parameters and cleaned when no longer used.
 */
public abstract class Component
{
  public abstract void setup(Properties params) throws SetupException;
  public abstract void clean() throws CleanException;
}
