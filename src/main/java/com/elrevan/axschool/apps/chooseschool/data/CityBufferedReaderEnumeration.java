/*
 * Binds the library's BufferedReaderEnumeration to City items, handing the reader and the item
 * class straight to the superclass constructor.
 */
package com.elrevan.axschool.apps.chooseschool.data;

import java.io.BufferedReader;

import net.jalvaria.util.BufferedReaderEnumeration;

public class CityBufferedReaderEnumeration extends BufferedReaderEnumeration<City>
{
    public CityBufferedReaderEnumeration(final BufferedReader reader, final Class<City> dataItemClass)
    {
        super(reader, dataItemClass);
    }

    @Override protected City createItem(String str, Class<City> dataItemClass)
    {
        return null;
    }
}
