package island.logic;

import app.store.Point;
import debug.Check;

// Снимок позиции: положения фигур, флаги клеток и флаги подсказок.
public final class MapSnapshot {
    public MapSnapshot(BaseEngine board) {
        owner =board;
    }

    // Запись состояния активной сцены в MapSnapshot.<BR>
    public final void capture(BaseEngine board) {
        // Counts are taken from board, but array sizes come from owner. This assumes board has the
        // owner's dimensions.
        int items=board.items.length;
        int clues=board.clues.size();
        savedCells =new Point[owner.items.length];
        savedFlags=new boolean
                [ owner.boardSize.x ]
                [ owner.boardSize.y ]
                [ owner.items.length + owner.groupCount + 2 ];
        savedFlagged =new boolean[owner.clues.size()];
        int slotCount=board.items.length + board.groupCount + 2;
        for( int i=0; i<items; i++ ){
            TileInfo cell= board.items[i].reserveCell;
            // null means the item was not placed. restore skips it, so the item stays removed.
            if (cell==null) savedCells[i]=null;
            else savedCells[i]=cell.position.clone();
        } // для каждой фигуры записываем положение
        for( int i=0; i< board.boardSize.x; i++ )
            for( int j=0; j< board.boardSize.y; j++ )
                for( int k=0;k<slotCount;k++ )
                    savedFlags[i][j][k]=board.cells[i][j].marks.values[k]; // записываем флаги каждой клетки
        for( int i=0; i<clues; i++ ){
            savedFlagged[i]=board.clues.get( i ).flagged;
        } // записываем флаги подсказок

    }

    // Восстановление из позиции.<BR>
    public final void restore(BaseEngine board) {
        int itemCount=board.items.length;
        int cluesCount=board.clues.size();
        int slotCount=board.items.length + board.groupCount + 2;
        // All items are removed first, so a placement cannot collide with a stale one.
        for (Island item:board.items) BaseEngine.removeItem(item);

        for( int i=0;i<itemCount;i++ ){
            if (savedCells[i]!=null) {
                boolean placed= BaseEngine.tryPlaceItem(board.items[i], board.getCell(savedCells[i]) );
                // A failed placement only triggers the check. Restoring goes on.
                if (!placed) Check.verify( "GamePosition - write",false );
            }
        } // размещаем фигуры на сохранённых клетках
        // Cell flags and clue flags are written back only after resetMarks().
        board.resetMarks();

        for( int i=0; i< board.boardSize.x; i++ )
            for( int j = 0; j< board.boardSize.y; j++ )
                for( int k=0;k<slotCount;k++ )
                    board.cells[i][j].marks.values[k]=savedFlags[i][j][k]; // восстанавливаем флаги клеток
        for ( int i=0; i< cluesCount; i++ ){
            board.clues.get(i).flagged = savedFlagged[i];
        } // и флаги подсказок

        board.checkClues(1);
    }

    public Point savedCells[];
    public boolean savedFlags[][][];
    public boolean savedFlagged[];
    public final BaseEngine owner;
}
