// Stand-in for the Sally library's CleanException (com.adesium.sally), which no registry serves.
package com.adesium.sally.camel;

public class CleanException extends Exception
{
}
