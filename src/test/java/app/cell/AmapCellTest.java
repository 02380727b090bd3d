/*
 * Tests numeric parsing of the cell codes and copying through a subclass's copy method.
 */
package app.cell;

import static org.junit.Assert.*;

import org.junit.Test;

public class AmapCellTest {
    static class Cell extends AmapCell {
        Cell(boolean main) {
            super(main, false);
        }

        public AmapCell copy() {
            // Built with main false, so main being true on the copy must come from copyFrom.
            Cell cell = new Cell(false);
            cell.copyFrom(this);
            return cell;
        }
    }

    @Test
    public void parsesAndCopiesThroughSubclass() {
        Cell cell = new Cell(true);
        cell.mcc = "460";
        // A non-numeric mnc is expected to parse to 0.
        cell.mnc = "0x";
        cell.age = 5;
        assertEquals(460, cell.mccAsInt());
        assertEquals(0, cell.mncAsInt());
        Cell copy = (Cell) cell.clone();
        assertNotSame(cell, copy);
        assertEquals("460", copy.mcc);
        assertEquals(5, copy.age);
        assertTrue(copy.main);
    }
}
