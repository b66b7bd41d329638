/*
 * Abstract base for reading one named property of an object: subclasses supply getValue, while
 * setValue throws UnsupportedOperationException unless overridden, so accessors are read-only by
 * default.
 */
package com.pelrolio.core;

public abstract class PropertyAccessor
{
  public final String propertyName;
  private final Class propertyType;

  public PropertyAccessor(Class propertyType, String propertyName)
  {
    this.propertyName = propertyName;
    this.propertyType = propertyType;
  }

  public void setValue(Object object, Object value)
  {
    throw new UnsupportedOperationException("Property "+propertyName+" is read-only");
  }

  public abstract Object getValue(Object object);
}
