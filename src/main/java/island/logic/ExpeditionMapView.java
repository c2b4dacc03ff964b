package island.logic;

import app.store.Layout;
import app.store.LayoutState;
import app.store.Level;
import app.store.Point;
import app.store.PointF;
import app.store.Rect;
import app.store.WidgetView;
import debug.Check;

import java.util.ArrayList;
import java.util.Random;

// Карта экспедиции: случайный маршрут по сетке 5x7 и положение корабля на нём
public final class ExpeditionMapView extends IslandViewSquare {
	// конструктор генерирует ячеистый маршрут карты
	public ExpeditionMapView(GameScreen game, int type, Level lvl) {
		super(game);

		mirrored = true;

		// Seeding with the level number makes the route and the objects repeat for the same level.
		// One level number gets a fixed seed of its own instead.
		Random rnd=new Random(lvl.levelNumber);
		if (lvl.levelNumber == 105100000) rnd=new Random(444444);

		hardMode = (type==2);

		interactive=true;
		showHighlight=false;
		size=new Point( 5,7 );
		setGridSize(new PointF(size.x,size.y));
		((Layout) payload).alignX=1;
		((Layout) payload).alignY=1;
		setMargins(0.5f,0.5f,0.5f,0.5f);
		((Layout) payload).aspect=1;

		// карта карточек
		squares=new MapSquare[size.x][size.y];
		for( int x=0;x<size.x;x++ ) {
			for (int y = 0; y < size.y; y++)
				squares[x][y] = new MapSquare(new Point(x, y), 1);
		}

		// The route always starts on row 0, in a random column.
		Point pnt=new Point( rnd.nextInt(size.x),0);
		startCell=pnt;
		squares[pnt.x][pnt.y].group=50;
		squares[pnt.x][pnt.y].routeIndex=0;
		int nextID=0;
		int dir;
		// направления, в которых может продолжаться маршрут
		int[] arDir={ 4, 1, 2 };
		ArrayList<Integer> availableDir=new ArrayList<Integer>();

		boolean flAdded=true;
		// The walk enters only cells whose group is still 0, and it marks each entered cell 50. So
		// it never revisits a cell, and it stops at the first cell with no free neighbour.
		while (flAdded) {
			flAdded=false;
			availableDir.clear();
			for( int i=0; i<arDir.length; i++ ){
				dir=arDir[i];
				Point npit = pnt.clone();
				npit.offset( Layout.DIR_X[ dir ],Layout.DIR_Y[ dir ] );
				if (npit.x >= 0 && npit.x< size.x && npit.y >= 0 && npit.y < size.y)
					if (squares[npit.x][npit.y].group == 0) {
						availableDir.add(dir);
						// When all three directions are open, direction 4 is picked with weight 1
						// out of 5.
						if (arDir[i]==1 || arDir[i]==2) availableDir.add(dir); // добавляем дважды, чтобы эти направления выбирались чаще
					}
			}
			if (availableDir.size() > 0) {
				flAdded = true;
				nextID++;
				int idx = rnd.nextInt(availableDir.size());
				dir = availableDir.get(idx);
				Point pos = pnt.clone();
				pos.offset(Layout.DIR_X[dir], Layout.DIR_Y[dir]);

				// linkBits collects the bits of the links a route cell has to its neighbours.
				squares[pnt.x][pnt.y].linkBits += directionBits[ dir ];
				squares[pos.x][pos.y].linkBits += oppositeDirectionBits[dir];
				squares[pos.x][pos.y].group = 50;
				// routeIndex numbers the route cells in order. The start cell is 0 and the end cell
				// is the final nextID.
				squares[pos.x][pos.y].routeIndex = nextID;

				pnt = pos;
			}
		}
		Point endpnt=pnt;

		// начальная клетка маршрута
		MapSquare cpitem=squares[startCell.x][startCell.y];
		cpitem.type = 2;
		cpitem.group=11;
		cpitem.linkBits=0;

		// конечная клетка маршрута
		cpitem=squares[endpnt.x][endpnt.y];
		cpitem.type=2;
		cpitem.group=(type==1) ? 12 : 0;
		cpitem.linkBits=0;

		// pendingCount is the number of steps, so the route cells are numbered 0..pendingCount.
		pendingCount=nextID;

		// расставляем на свободных клетках случайные объекты
		int[] cmtList={ 1, 2, 3, 4 };
		int cellGood=0;
		int mxAttempts=25;
		int needCount=6;
		Point pos;
		MapSquare item;
		boolean flGood;
		// There are at most 25 random tries to place 6 objects, so fewer may end up on the map. A
		// cell qualifies only if it is off the route and every cell reached by directions 0..4 has
		// type -1 or 1.
		while (mxAttempts-->0  && cellGood<needCount){
			pos=new Point( rnd.nextInt(size.x),rnd.nextInt(size.y));
			item=squares[pos.x][pos.y];
			flGood=(item.group==0);
			for (int i=0;i<=4 && flGood;i++){
				MapSquare nitem=getSquare(pos.x+Layout.DIR_X[i],pos.y+Layout.DIR_Y[i]);
				if (nitem.type!=-1 && nitem.type!=1) flGood=false;
			}
			if (flGood){
				item.type=cmtList[rnd.nextInt(cmtList.length)];
				// Two times in three, the object also sets the cell group.
				if (rnd.nextInt(3)<2) item.group=TileInfo.checkObjectType(item.type);
				cellGood++;
			}
		}


		switchPirateToView(type==2);
		initMeshes();
	}

	// установить на карте положение корабля в зависимости от доли пройденного маршрута
	public final void setShipPosition(float percent) {
		// The ship stays between cells 1 and pendingCount-1, so the previous and next cells always
		// exist. For pendingCount 10 and percent 0.5: value 5.5, indexTo 5, moveK 0.5. Percent 1
		// gives value 9.5, which is clamped to indexTo 9.
		float value = percent * (pendingCount-2) + 1.5f;
		int indexTo = (int)value;
		if (indexTo> pendingCount-1) indexTo= pendingCount-1;
		float moveK = value -indexTo;
		if (moveK > 1.0f) moveK = 1.0f;

		// получаем текущую, предыдущую и следующую клетки
		MapSquare current = findSquareById(indexTo);
		MapSquare previous = findSquareById(indexTo-1);
		MapSquare next = findSquareById(indexTo+1);
		// This needs a route of at least 2 steps.
		Check.verify( "ExpeditionViewMapSquare.setShipPosition",current != null && previous != null && next != null );

		// направление входа в текущую клетку: 1, 2 - по x; 3, 4 - по y
		int entryDir=(previous.position.x == current.position.x) ? (previous.position.y<current.position.y ? 4 : 3): (previous.position.x<current.position.x ? 2 : 1);

		// направление выхода из текущей клетки
		int exitDir=(current.position.x==next.position.x) ? (current.position.y<next.position.y ? 4:3)
				: (current.position.x<next.position.x ? 2 : 1);

		// выбираем, зеркалить ли корабль
		switch (exitDir) {
			case 1:
				mirrored = false;
				break;
			case 2:
				mirrored = true;
				break;
			case 3:
			case 4:
				if (entryDir == 1) mirrored = false;
				if (entryDir == 2) mirrored = true;
				break;
		}

		float origW, origH;
		// origW and origH are offsets inside the cell in 0..1, where 0.5 is the centre.
		if (entryDir == exitDir) {
			// движение по прямой
			switch (exitDir) {
			case 1:
				origW = 1 - moveK;
				origH = 0.5f;
				break;
			case 2:
				origW = moveK;
				origH = 0.5f;
				break;
			case 3:
				origW = 0.5f;
				origH = 1 - moveK;
				break;
			case 4:
				origW = 0.5f;
				origH = moveK;
				break;
			default:
				origW = 0.5f;
				origH = 0.5f;
				break;
			}
		} else {
			// поворот: положение по дуге четверти окружности
			double radMove = moveK * Math.PI / 2;
			float mW = (float) Math.cos(radMove) / 2;
			float mH = (float) Math.sin(radMove) / 2;

			// On a turn, moveK 0 puts the ship on the entry edge and moveK 1 puts it on the exit
			// edge, along a quarter arc.
			if (entryDir != 4 && entryDir != 3) {
				origH = (exitDir == 4) ? 1 - mW : mW;
				origW = (entryDir == 1) ? 1 - mH : mH;
			} else {
				origW = (exitDir != 1) ? 1 - mW : mW;
				origH = (entryDir == 4) ? mH : 1 - mH;
			}
		}

		shipSprite.gridRect=new Rect( current.position.x, current.position.y);
		shipSprite.gridRect.translate(origW - 0.5f, origH - 0.5f);

		LayoutState cell=new LayoutState();
		cell.setTexture(screen.shipTiles[screen.currentPuzzle.units], -1, mirrored ? 0 : 4);
		shipSprite.setNormalStyle(cell);

		refreshRect();
	}

	public WidgetView shipSprite=null;
	public final Point startCell;
	public boolean mirrored;
	public boolean hardMode;
	public boolean interactive;
}
