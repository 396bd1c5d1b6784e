/*
 * Stand-in for LitePal's org.litepal.crud.DataSupport (LitePal is not served by a registry): the
 * base of table rows, holding the row id. The app calls no other member of it.
 */
package org.litepal.crud;

public class DataSupport {

    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }
}
