package util;

/**
 * One board cell: row counts from the top and column from the left, 0 to 14. Paths share some
 * ring cells as objects and build others anew, so cells are equal by their coordinates.
 */
public class TrackCell {

    public final int row;
    public final int col;

    public TrackCell(int row, int col) {
        this.row = row;
        this.col = col;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TrackCell && ((TrackCell) other).row == row && ((TrackCell) other).col == col;
    }

    @Override
    public int hashCode() {
        return row * 15 + col;
    }
}
