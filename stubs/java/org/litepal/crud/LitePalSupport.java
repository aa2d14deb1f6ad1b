// Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served by any registry here).
package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Base class of the stored models. Its state is transient so Gson neither reads nor writes it.
 */
public class LitePalSupport {

    /** Row id once saved or loaded; 0 while the object has no row. */
    protected transient long baseObjId;

    /**
     * Inserts a new row, or updates the object's row when it already has one. False on failure.
     */
    public boolean save() {
        try {
            baseObjId = LitePal.store(this, baseObjId);
            return baseObjId > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
