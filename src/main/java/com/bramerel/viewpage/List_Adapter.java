package com.bramerel.viewpage;

/**
 * Only the type of Taili_Page's unused adapter field.
 */
public class List_Adapter {
}
