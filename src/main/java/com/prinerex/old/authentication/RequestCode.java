/*
 * Groups two enums: a follow relation and a self-or-other type.
 */
package com.prinerex.old.authentication;

public class RequestCode {
    public enum RELATION{
        FOLLOW,
        FOLLOWED,
    }


   public enum  TYPE{
       MYSELF,
       OTHER,
   }

}
