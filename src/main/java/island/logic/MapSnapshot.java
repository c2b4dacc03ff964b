package island.logic;

import app.store.Point;
import debug.Check;

// Снимок позиции: положения фигур, флаги клеток и флаги подсказок.
public final class MapSnapshot {
    public MapSnapshot(BaseEngine p) {
        owner =p;
    }

    // Запись состояния активной сцены в GamePosition.<BR>
    public final void capture(BaseEngine sc) {
        // Counts are taken from sc, but array sizes come from owner. This assumes sc has the
        // owner's dimensions.
        int items=sc.items.length;
        int clues=sc.clues.size();
        savedCells =new Point[owner.items.length];
        savedFlags=new boolean
                [ owner.boardSize.x ]
                [ owner.boardSize.y ]
                [ owner.items.length + owner.groupCount + 2 ];
        savedSelected =new boolean[owner.clues.size()];
        int playersCount=sc.items.length + sc.groupCount + 2;
        for( int i=0; i<items; i++ ){
            TileInfo ptc= sc.items[i].reserveCell;
            // null means the item was not placed. restore skips it, so the item stays removed.
            if (ptc==null) savedCells[i]=null;
            else savedCells[i]=ptc.position.clone();
        } // для каждой фигуры записываем положение
        for( int i=0; i< sc.boardSize.x; i++ )
            for( int j=0; j< sc.boardSize.y; j++ )
                for( int k=0;k<playersCount;k++ )
                    savedFlags[i][j][k]=sc.cells[i][j].marks.values[k]; // записываем флаги каждой клетки
        for( int i=0; i<clues; i++ ){
            savedSelected[i]=((Clue)sc.clues.get( i ) ).flagged;
        } // записываем флаги подсказок

    }

    // Восстановление из позиции.<BR>
    public final void restore(BaseEngine sc) {
        int itemCount=sc.items.length;
        int cluesCount=sc.clues.size();
        int cellttypesCount=sc.items.length + sc.groupCount + 2;
        // All items are removed first, so a placement cannot collide with a stale one.
        for (Island item:sc.items) BaseEngine.removeItem(item);

        for( int i=0;i<itemCount;i++ ){
            if (savedCells[i]!=null) {
                boolean good= BaseEngine.tryPlaceItem(sc.items[i], sc.getCell(savedCells[i]) );
                // A failed placement only triggers the check. Restoring goes on.
                if (!good) Check.expect( "GamePosition - write",false );
            }
        } // размещаем фигуры на сохранённых клетках
        // Cell flags and clue flags are written back only after resetMarks().
        sc.resetMarks();

        for( int i=0; i< sc.boardSize.x; i++ )
            for( int j = 0; j< sc.boardSize.y; j++ )
                for( int k=0;k<cellttypesCount;k++ )
                    sc.cells[i][j].marks.values[k]=savedFlags[i][j][k]; // восстанавливаем флаги клеток
        for ( int i=0; i< cluesCount; i++ ){
            ((Clue) sc.clues.get(i)).flagged = savedSelected[i];
        } // и флаги подсказок

        sc.checkClues(1);
    }

    public Point savedCells[];
    public boolean savedFlags[][][];
    public boolean savedSelected[];
    public final BaseEngine owner;
}
