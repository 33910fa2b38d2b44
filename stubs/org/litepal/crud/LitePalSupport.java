// Replacement for the unserved LitePal ORM (org.litepal): base class of the stored entities. The
// entity's fields are its columns (see org.litepal.EntityTable).
package org.litepal.crud;

import org.litepal.EntityTable;

public class LitePalSupport {

    /**
     * Inserts a new row and stores its row id in the entity's id field.
     */
    public boolean save() {
        long id = EntityTable.open(getClass()).insert(EntityTable.name(getClass()), null, EntityTable.values(this));
        if (id == -1) {
            return false;
        }
        EntityTable.setId(this, id);
        return true;
    }

    /**
     * Writes every field of this object into row id.
     */
    public int update(long id) {
        return EntityTable.open(getClass()).update(EntityTable.name(getClass()), EntityTable.values(this), "id = ?",
                new String[]{String.valueOf(id)});
    }
}
