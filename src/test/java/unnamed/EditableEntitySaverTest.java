package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixlara.ecat.core.data.domainentities.Table;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The entity store: EditableEntitySaver over DatabaseHelper's SQLite tables.
 */
@RunWith(RobolectricTestRunner.class)
public class EditableEntitySaverTest {

    private static Table table(String name) {
        Table table = new Table();
        table.name = name;
        return table;
    }

    @Test
    public void everyEntityTableIsCreated() throws Exception {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        for (Class<?> entityClass : helper.getEntityClasses()) {
            assertEquals(entityClass.getSimpleName(), 0, helper.getDao2(entityClass).countOf());
        }
    }

    @Test
    public void savedEntityIsFoundByGuidAndDeleted() {
        int id = EditableEntitySaver.saveAndGetId(table("Terrace 4"));
        assertTrue(id > 0);
        String guid = EditableEntitySaver.getById2(Table.class, id).guid;
        assertNotNull(guid);

        // Read from the database, not from the cache.
        EntityCache.getInstance().clearAll();
        Table found = EditableEntitySaver.getByGuid(Table.class, guid);
        assertEquals(id, found.id);
        assertEquals("Terrace 4", found.name);

        EditableEntitySaver.deleteEntity(found, false);
        EntityCache.getInstance().clearAll();
        assertNull(EditableEntitySaver.getByGuid(Table.class, guid));
        assertNull(EditableEntitySaver.getById2(Table.class, id));
    }

    @Test
    public void newInstanceWithAStoredGuidUpdatesThatRow() {
        Table first = table("Bar");
        EditableEntitySaver.saveAndGetId(first);

        // As a sync does: a fresh object that carries the guid of a stored row.
        Table incoming = table("Bar counter");
        incoming.guid = first.guid;
        assertEquals(first.id, EditableEntitySaver.saveAndGetId(incoming));

        EntityCache.getInstance().clearAll();
        List<Table> all = EditableEntitySaver.getAll(Table.class);
        assertEquals(1, all.size());
        assertEquals("Bar counter", all.get(0).name);
    }

    @Test
    public void softDeletedEntityLeavesTheActiveQueriesButKeepsItsRow() {
        Table kept = table("Window");
        Table gone = table("Garden");
        EditableEntitySaver.saveAndGetId(kept);
        EditableEntitySaver.saveAndGetId(gone);

        EditableEntitySaver.deleteEntity(gone, true);

        List<Table> active = EditableEntitySaver.queryByFilter2(Table.class, null);
        assertEquals(1, active.size());
        assertEquals(kept.id, active.get(0).id);
        Table stored = EditableEntitySaver.getByGuid(Table.class, gone.guid);
        assertTrue(stored.isDeleted);
        assertNotEquals(0, stored.getTimeStamp().getMillis());
    }
}
