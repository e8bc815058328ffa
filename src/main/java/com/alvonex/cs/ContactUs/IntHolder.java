package com.alvonex.cs.ContactUs;

/**
 * Mutable box for an int, so a callee can change a value its caller reads.
 */
public class IntHolder
{
       /** The held {@code int} value. */
       public int value;

       /** Creates a new instance holding the given value; the second argument is ignored. */
       public IntHolder(int value, int ignored)
       {
               this.value = value;
       }

}
