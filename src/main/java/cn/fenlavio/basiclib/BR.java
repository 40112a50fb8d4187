/*
 * Data binding property id table; _all (0) means every bindable property.
 */
package cn.fenlavio.basiclib;

public class BR {

    public static final int _all = 0;
}
