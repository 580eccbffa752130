/*
 * Abstract content provider base that keeps one Boolean flag per calling thread.
 */
package com.ixlerel.dev739941.app1167319;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    
    private final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();
    
}
