/*
 * Checks the DAO behaviour the list screens depend on: insertUpdate choosing between insert and
 * update by id, filtering heads by type, deleting lines by head id, and reading and updating
 * MyConfig rows by code. Each test begins from FreshDatabase.reset so its DAOs open their own
 * connection.
 */
package com.telvaza.randomnumber.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DAO rules the list screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LookupDAOTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FreshDatabase.reset();
    }

    /**
     * Builds an unsaved head; its id stays unset until a DAO writes it.
     */
    private static LookupHead head(String name, long type) {
        LookupHead h = new LookupHead();
        h.setName(name);
        h.setType(type);
        return h;
    }

    @Test
    public void insertUpdateInsertsUnknownIdsAndUpdatesKnownOnes() {
        LookupHeadDAO heads = new LookupHeadDAO(app);
        LookupHead h = head("a", 2);
        // insertUpdate returns the same object it was given and fills in the new row id, which is
        // positive.
        assertEquals(h, heads.insertUpdate(h));
        assertTrue(h.getId() > 0);
        h.setName("b");
        h.setSelectSize(4);
        // A second call with the now-known id updates instead of inserting, so one row remains,
        // holding the new name and select size.
        heads.insertUpdate(h);
        assertEquals(1, heads.getAll().size());
        assertEquals("b", heads.getById(h.getId()).getName());
        assertEquals(4, heads.getById(h.getId()).getSelectSize());

        LookupLineDAO lines = new LookupLineDAO(app);
        LookupLine l = new LookupLine();
        l.setHeadId(h.getId());
        l.setName("x");
        // Lines follow the same rule: the first call inserts, the second updates, and one row is
        // left.
        lines.insertUpdate(l);
        l.setName("y");
        lines.insertUpdate(l);
        assertEquals(1, lines.getAll().size());
        assertEquals("y", lines.getById(l.getId()).getName());
    }

    @Test
    public void getListByTypeKeepsOneTypeAndDeleteByHeadIdOneHeadsLines() {
        LookupHeadDAO heads = new LookupHeadDAO(app);
        LookupHead list = heads.insertUpdate(head("list", 2));
        heads.insertUpdate(head("wheel", 1));
        // Only the type 2 head comes back; the type 1 head is filtered out.
        assertEquals(1, heads.getListByType(2).size());
        assertEquals("list", heads.getListByType(2).get(0).getName());

        LookupLineDAO lines = new LookupLineDAO(app);
        // Two lines go under the list head and one under 99, an id with no head row, so deleting
        // one head's lines can be seen to keep the others.
        for (long headId : new long[]{list.getId(), list.getId(), 99}) {
            LookupLine l = new LookupLine();
            l.setHeadId(headId);
            lines.insertUpdate(l);
        }
        // deleteByHeadId reports true when it removed rows and false when none matched.
        assertTrue(lines.deleteByHeadId(list.getId()));
        assertTrue(lines.getByHeadId(list.getId()).isEmpty());
        assertEquals(1, lines.getByHeadId(99).size());
        assertFalse("no lines left to delete", lines.deleteByHeadId(list.getId()));
    }

    @Test
    public void myConfigGetByCodeReadsSeededRowsAndNullForUnknown() {
        MyConfigDAO config = new MyConfigDAO(app);
        // Both codes hold 0 in a fresh database, and an unknown code gives null rather than an
        // exception.
        assertEquals("0", config.getByCode("RandomListHeadId").getValue());
        assertEquals("0", config.getByCode("LuckyWheelHeadId").getValue());
        assertNull(config.getByCode("Nope"));
        MyConfig c = config.getByCode("RandomListHeadId");
        c.setValue("7");
        // update changes only the row it was given; the other code keeps 0.
        config.update(c);
        assertEquals("7", config.getByCode("RandomListHeadId").getValue());
        assertEquals("0", config.getByCode("LuckyWheelHeadId").getValue());

        // NumberInputDialog closes its CategoryDAO: the DAOs made before it go on working.
        LookupHeadDAO heads = new LookupHeadDAO(app);
        new CategoryDAO(app).close();
        assertEquals("7", config.getByCode("RandomListHeadId").getValue());
        // The first head inserted in this test gets id 1, showing the heads DAO still writes.
        assertEquals(1, heads.insert(head("a", 2)).getId());
    }
}
