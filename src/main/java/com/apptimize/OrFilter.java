/*
 * Matches a node when either filter matches, trying the second only if the first fails.
 */
package com.apptimize;

public class OrFilter extends ResultVisitor
{
   protected VariantFilter first;
   protected VariantFilter second;

   public OrFilter( VariantFilter a, VariantFilter b )
   {
      first = a;
      second = b;
   }

   @Override
   public boolean matches( ConfigNode c )
   {
      return c.matches( first ) || c.matches( second );
   }
}
