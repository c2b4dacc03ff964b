/*
 * Sets up a puzzle session and, for new levels, cuts the clue set down to the clues needed for a
 * single solution. startSession takes one of three paths: a preset level, a saved board rebuilt
 * from two save streams, or a new board built from a LevelSetup. A new board gets terrain codes,
 * treasure codes and preset cells, then a run of random clues, and each non-special clue is then
 * tested by removing it and counting solutions. The solution count comes from checkSolutionCount
 * and solveRecursive, a backtracking search that places items one by one, keeps only cells that
 * checkClues(2) accepts, and shares solutionCount and recursionCount as its counters. checkClue
 * judges each clue type against the current placements, while countMatches and getRangePoints
 * supply the counting and neighbourhood geometry used by both generation and checking. Subclasses
 * provide the random source, level filling, grid generation, final clues and path clue checks.
 */
package island.logic;

import android.util.Log;

import app.store.Level;
import app.store.Point;
import hints.CellHints;
import app.io.SaveStream;
import debug.Check;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Subclasses must supply createRandom, fillLevel, generateGrid and finalizeClues. The hooks
 * checkPathClue, isClueValid, isPlacementAllowed and hasPresetLevel default to doing nothing,
 * accepting everything, or reporting no preset.
 */
public abstract class LogicEngine extends BaseEngine{
    /**
     * When set, treasure code 'P' uses this cell instead of a random one, and changes its kind
     * from 1 to 2 if it was 1.
     */
    public Point pirateCell=null;
    /**
     * Applied after random treasure placement, so a preset overrides whatever type and kind the
     * random steps gave that cell.
     */
    public PresetCell presetCells[]=null;
    /**
     * Number of complete placements found by solveRecursive. It is reset by each
     * checkSolutionCount call, and the search stops once it reaches 2.
     */
    public int solutionCount=0;
    /**
     * Call counter for solveRecursive. Reaching 100, or being forced to 100 when branching is too
     * wide, makes checkSolutionCount report 3 (gave up).
     */
    public int recursionCount=0;

    public LogicEngine(GameScreen game){
        super(game);
    }

    /**
     * Relation codes: 1 same y, 2 same x, 3 within the surrounding 3x3 block, 4 orthogonal
     * neighbour, 5 diagonal neighbour, 6 b has a greater x than a, 7 b has a greater y than a.
     * Codes 3, 4 and 5 also match when both points are identical. The raw result is compared with
     * expected, so expected false inverts it. Example: a=(2,3), b=(3,4) with relation 4 gives
     * false, so the call returns true when expected is false.
     */
    public static boolean checkRelation(Point a,Point b,int relation,boolean expected){
        int ax= a.x;
        int ay= a.y;
        int bx= b.x;
        int by= b.y;
        boolean result= false;
        switch(relation){
            case 1:  result = ay == by;  break; // same y
            case 2:  result = ax == bx;  break; // same x
            case 3:  result = Math.abs(ax-bx)<=1 && Math.abs(ay-by)<=1;  break;
            case 4:  result = (Math.abs(ax-bx)<=1 && ay==by) || (Math.abs(ay-by)<=1 && ax==bx);  break;
            // Diagonal adjacency, plus the identical point. Example: (1,1) and (2,2) match, but
            // (1,1) and (2,1) do not.
            case 5:  result = (Math.abs(ax-bx)==1 && Math.abs(ay-by)==1) || (ax==bx && ay==by);  break;
            case 6:  result= bx>ax; break; // right
            case 7:  result= by>ay; break; // down
            default:
                // An unknown code fails the check and counts as false. The method then still
                // returns true when expected is false.
                Check.verify("Square.checkPositionsRelation",false);
                result= false;
                break;
        } // switch
        return result==expected;
    } // checkRelation

    /**
     * relation 2 matches on x and relation 1 on y, returning the first match in array order.
     * Callers pass values that are distinct within itemRange, so the match is unique.
     */
    public static Island getClueItem(Island[] itemRange,int relation,int coordinate){
        for(Island member: itemRange){
            if(relation==2 && member.cell.position.x==coordinate || relation==1 && member.cell.position.y==coordinate) return member;
        }
        // Reached only if no member has the coordinate; the failed check is followed by a null
        // result that the caller stores unchecked.
        Check.verify("randomClueBetweenGetItem",false);
        return null;
    } // getClueItem

    /**
     * Used whenever playMode is not 2; playMode 2 uses an unseeded Random instead.
     */
    public abstract Random createRandom(Level level);
    /**
     * Called after the clue list is emptied and before the random clue loop, so any clues it adds
     * come first in the list and go through the reduction pass.
     */
    public abstract void fillLevel(LevelSetup setup);
    /**
     * Called after createCells and after items is sized to spec.totalLength. It must fill items
     * and their solution cells, because createCellMarks and every clue generator read them.
     */
    public abstract void generateGrid(LevelSetup setup,Random random);
    /**
     * Called after the random clue loop and before the reduction pass, so clues it adds are tested
     * for necessity like the others.
     */
    public abstract void finalizeClues(Random random);

    /**
     * checkClue sends clue types 10 to 17 here. With this empty default those clues keep result 2,
     * still open.
     */
    public void checkPathClue(Clue clue){}

    /**
     * Generated random clues that fail this test are discarded before they are added.
     */
    public boolean isClueValid(Clue clue){
        return true;
    }

    /**
     * Lets subclasses rule out cells before solveRecursive tries to place an item there, which
     * shrinks each item's move list.
     */
    public boolean isPlacementAllowed(Island item,TileInfo cell){
        return true;
    }

    /**
     * Returning true makes startSession take the preset path and skip both loading and generation.
     */
    public boolean hasPresetLevel(Level level){return false;}

    /**
     * Three paths, in this order: a preset level, restoring a save when playMode is 1 and the save
     * opens, and otherwise generating a new level. testedClues and cluesToTest are reset before
     * the base session starts.
     */
    @Override public final boolean startSession(Level level,boolean showOtherOptions){
        int count;
        Island item;
        Clue clue;

        Log.d("Square.startGame","***** LEVEL = "+level.levelNumber+" *****");
        // These counters are set before the base session starts. The generation path sets them
        // again before the reduction pass.
        testedClues= 0;
        cluesToTest= 1;
        super.startSession(level,showOtherOptions);

        //*************************** LOCKED LEVEL ***********

        if (hasPresetLevel(level)) {
            // The preset path sets playMode 3 and only rebuilds clue links and evaluates the
            // clues. It generates nothing and tests no uniqueness.
            playMode= 3;
            rebuildItemClues();
            checkClues(1);
            // Each path sets saveEnabled only at its end, once the board is complete, so nothing
            // partial is saved.
            saveEnabled= true;
            return true;
        } //

        //*************************** LOADING LEVEL ***********

        if (playMode==1) {
            // The read order must match the order in which the save was written. That order is
            // version, size, groupCount, regionCount, per-cell fields in x-major order, items,
            // regions, then clues.
            SaveStream reader= new SaveStream(game.activity);
            // If the save cannot be opened, control falls through to new level generation with
            // playMode still 1, as if no save existed.
            if(reader.open(game.currentPuzzle.storage,"lsg_"+puzzleInfo.levelNumber)){
                reader.version= reader.readInt();
                boardSize= new Point(reader);
                groupCount= reader.readInt();
                regionCount= reader.readInt();
                // The grid is allocated from the loaded size. Each cell gets defaults first, and
                // then kind, type and river are overwritten from the stream in that order.
                cells= new TileInfo[boardSize.x][boardSize.y];
                for(int x=0; x< boardSize.x; x++){
                    for(int y=0; y< boardSize.y; y++){
                        cells[x][y]= new TileInfo();
                        cells[x][y].kind=           -1;
                        cells[x][y].type=           0;
                        cells[x][y].river=      0;
                        cells[x][y].placedItem=  null;
                        cells[x][y].solutionItem=   null;
                        cells[x][y].marks=          null;
                        cells[x][y].free=         false;
                        cells[x][y].board=this;
                        cells[x][y].position= new Point(x,y);
                        cells[x][y].kind=           reader.readInt();
                        cells[x][y].type=           reader.readInt();
                        cells[x][y].river=      reader.readInt();
                    } // for y
                } // for x

                // The item count is followed by groupIndex, solution point and itemValue for each
                // item. An item's index equals its array position, which the clue reader depends
                // on when it resolves item references by index.
                count= reader.readInt();
                items=new Island[count];
                for(int i=0;i<count;i++){
                    items[i]= new Island();
                    items[i].history= new ArrayList<>();
                    items[i].locked= false;
                    items[i].index=i;
                    items[i].groupIndex=               reader.readInt();
                    // solutionItem links the solution cell to its item. placedItem, set when
                    // the player state is restored, links the current placement.
                    items[i].cell= getCell(new Point(reader));
                    items[i].cell.solutionItem= items[i];
                    items[i].itemValue=                reader.readInt();
                } // for i

                // The marker character is always consumed. 'X' means no region grid was written;
                // any other character means a full boardSize grid of region numbers follows.
                char regionMarker= reader.readChar();
                if(regionMarker=='X') regions= null;
                else{
                    regions= new int[boardSize.x][boardSize.y];
                    for(int x=0; x< boardSize.x; x++){
                        for(int y=0; y< boardSize.y; y++){
                            regions[x][y]= reader.readInt();
                        }
                    } // for divided cells
                } // divided cells define
                // Each clue starts from defaults, such as limit 99 and position -1, for the fields
                // its type does not read. Type, expected and hiddenHint are read first for every
                // clue.
                clues=new ArrayList<Clue>();
                count= reader.readInt();
                for(int i=0;i<count;i++){
                    clue=new Clue(0);
                    clue.type=        0;
                    clue.itemA=        null;
                    clue.expected=    true;
                    clue.value=       -1;
                    clue.position=    -1;
                    clue.extra=       -1;
                    clue.count=       0;
                    clue.limit=       99;
                    clue.itemB=       null;
                    clue.itemC=       null;
                    clue.regionMap=        null;
                    clue.regionCount=  0;
                    clue.stepOffset=       null;
                    clue.testState=       1;
                    clue.hiddenHint=        false;
                    clue.keepAsHint=    false;
                    clue.flagged=      false;
                    clue.type=                reader.readInt();
                    clue.expected=            reader.readBoolean();
                    clue.hiddenHint=                reader.readBoolean();

                    // Each case must read exactly the fields written for that type and in the same
                    // order, or every value after it is read from the wrong place. Item references
                    // are array indices into items.
                    switch(clue.type){
                        case 1:
                        case 6:
                                clue.value=               reader.readInt();
                                clue.position=            reader.readInt();
                                clue.count=               reader.readInt();
                                clue.limit=               reader.readInt();
                                break;
                        case 2:
                        case 3:
                                clue.itemA=                items[reader.readInt()];
                                clue.value=               reader.readInt();
                                clue.position=            reader.readInt();
                                break;
                        case 4:
                                clue.itemA=                items[reader.readInt()];
                                clue.value=               reader.readInt();
                                clue.itemB=               items[reader.readInt()];
                                break;
                        case 5:
                                clue.itemA=                items[reader.readInt()];
                                clue.value=               reader.readInt();
                                clue.itemB=               items[reader.readInt()];
                                clue.itemC=               items[reader.readInt()];
                                break;
                        case 7:
                        case 17:
                                clue.count=               reader.readInt();
                                clue.limit=               reader.readInt();
                                clue.regionCount=          reader.readInt();
                                // Region clues point at the shared regions array loaded above, so
                                // they read the same grid the board uses.
                                clue.regionMap=regions;
                                break;
                        case 8:
                                clue.position=            reader.readInt();
                                clue.extra=               reader.readInt();
                                clue.limit=               reader.readInt();
                                break;
                        case 9:
                                clue.itemA=                items[reader.readInt()];
                                clue.itemB=               items[reader.readInt()];
                                clue.regionMap=regions;
                                break;
                        case 10:
                                clue.position=            reader.readInt();
                                clue.limit=               reader.readInt();
                                break;
                        case 11: case 12:
                                clue.itemA=                items[reader.readInt()];
                                clue.position=            reader.readInt();
                                break;
                        case 13:
                                clue.itemA=                items[reader.readInt()];
                                clue.position=            reader.readInt();
                                break;
                        case 14:
                                clue.itemA=                items[reader.readInt()];
                                clue.itemB=               items[reader.readInt()];
                                clue.position=            reader.readInt();
                                break;
                        case 15: case 16:
                                clue.itemA=                items[reader.readInt()];
                                clue.position=            reader.readInt();
                                int ox=reader.readInt();
                                int oy=reader.readInt();
                                clue.stepOffset=new Point(ox,oy);
                                break;

                        // An unknown type fails the check, reads no further fields, and is still
                        // added with its defaults.
                        default:
                            Check.verify("Clue.load",false);
                            break;
                    } // switch
                    // Called only after all loaded fields are set, matching how generated clues
                    // call it after filling their fields.
                    clue.updateSpecialFlag();
                    clues.add(clue);
                } // for i

                // Marks are created only now, because CellHints is sized by items.length, which is
                // known only after the items are read.
                for(int x=0; x< boardSize.x; x++){
                    for(int y=0; y< boardSize.y; y++){
                        cells[x][y].marks =new CellHints(this,cells[x][y],items.length);
                    } // for y
                } // for x

                // The board is rebuilt, checked and drawn before the player state is read, so the
                // level is shown even if the second stream cannot be opened.
                rebuildItemClues();
                checkClues(1);
                redraw();

                if(playMode==1) {
                    reader= new SaveStream(game.activity);
                    // The second stream, keyed "lss_" plus the level number, holds the player's
                    // state in this order: placements, cell marks, then clue flags.
                    if(reader.open(game.currentPuzzle.storage,"lss_"+puzzleInfo.levelNumber)){
                        int packed;
                        TileInfo cell;
                        reader.version= reader.readInt();
                        // Items are read in index order. 'X' means the item is not placed;
                        // otherwise a point follows, and both reserveCell and the cell's
                        // placedItem are set. Both must agree, because checkClue reads reserveCell
                        // and countMatches reads placedItem.
                        for(Island loaded:items){
                            char reserveMarker=            reader.readChar();
                            if(reserveMarker=='X') loaded.reserveCell= null;
                            else {
                                loaded.reserveCell = getCell(new Point(reader));
                                loaded.reserveCell.placedItem = loaded;
                            }
                        }
                        for(int x=0; x< boardSize.x; x++){
                            for(int y=0; y< boardSize.y; y++){
                                cell= cells[x][y];
                                // Marks are created again here, replacing the ones made above, and
                                // filled from one packed int per cell.
                                cell.marks =new CellHints(this,cell,items.length);
                                packed=                     reader.readInt();
                                // unpack one bit per item, lowest bit belongs to the last item
                                for(int i=cell.marks.values.length-1;i>=0;i--) {
                                    cell.marks.values[i] = (packed & 1) != 0;
                                    packed = packed >>> 1;
                                }
                            }
                        }
                        for(Clue loaded:clues){
                            // The flagged state exists only in saves from version 1002 on. Older
                            // saves leave the default false.
                            if(reader.version>=1002) loaded.flagged=reader.readBoolean();
                        }
                        // The clues are evaluated again, now against the restored placements.
                        checkClues(1);
                    } // if sp
                } // if playMode
                redraw();
                saveEnabled=true;
                return true;
            } // if sp
        } // playOnly

        //*************************** NEW LEVEL ***********

        int levelNumber= level.levelNumber;
        // Snapshot of playMode. Structure setup below runs only when it is 1; for other modes no
        // structure call is made here.
        int mode= playMode;
        LevelSetup setup= new LevelSetup();
        // solveRecursive gives up on wide branching only while more than pathLimit items remain
        // unplaced. With 1000 it effectively never gives up that way, unless the structure setup
        // changes these limits.
        setup.pathLimit= 1000;
        setup.branchLimit= 1;
        setup.levelCode= "";
        // The static LevelSetup.mode chooses the family. Mode 1 uses
        // setupLevelStructureStandardPath with the worldFour tables, and mode 0 uses
        // setupLevelStructureStandard with the standard tables.
        if(LevelSetup.mode!=0){
            if(LevelSetup.mode==1 && mode==1){
                setup.levelCode= "";
                if(level.isStandard()){
                    int type= Level.extractDigit(levelNumber, LevelSetup.sizeGroupIndex);
                    int width= LevelSetup.levelCodeSteps[Level.extractDigit(levelNumber, LevelSetup.splitGroupIndex)];
                    int height= LevelSetup.levelCodeSteps[Level.extractDigit(levelNumber, LevelSetup.splitGroupIndex)];
                    int positionInGroup= Level.extractDigit(levelNumber, LevelSetup.levelGroupIndex);
                    // The alternate digit feeds two arguments: it is added to positionInGroup, and
                    // its parity gives the final flag, with odd values giving true.
                    int extra= Level.extractDigit(levelNumber, LevelSetup.standardGroupIndexAlt);
                    setup.setupLevelStructureStandardPath(type, positionInGroup, extra+positionInGroup, width, height, extra%2==1);
                }
                else
                if(level.isDaily()){
                    // Seeding with the level number, discarding 60 draws and then drawing in
                    // Java's left-to-right argument order always yields the same arguments for the
                    // same daily level.
                    Random rnd= new Random(levelNumber);
                    for(int k=0;k<60;k++) rnd.nextInt();
                    int type= LevelSetup.worldFourGroups[Level.extractDigit(levelNumber, LevelSetup.levelGroupIndex)];
                    // Type 408 becomes 409 when the draw from 0 to 9 is at least 5, so each of the
                    // two types has an even chance.
                    setup.setupLevelStructureStandardPath(type==408 ? (rnd.nextInt(10)>=5 ? 409 : 408) : type, rnd.nextInt(10), rnd.nextInt(100),
                            rnd.nextInt(3)+1, rnd.nextInt(3)+1, rnd.nextBoolean());
                }
                else
                if(level.isWeekly()){
                    Random rnd= new Random(levelNumber);
                    for(int k=0;k<60;k++) rnd.nextInt();
                    // The family digit chooses the row of worldFourPathGroups, and the level digit
                    // chooses the column.
                    int family= Level.extractDigit(levelNumber, LevelSetup.hourglassSizeIndex);
                    setup.setupLevelStructureStandardPath(LevelSetup.worldFourPathGroups[family][Level.extractDigit(levelNumber, LevelSetup.levelGroupIndex)],
                            rnd.nextInt(10), rnd.nextInt(100), rnd.nextInt(3)+1, rnd.nextInt(3)+1, rnd.nextBoolean());
                }
            }
        }
        else
        if(mode==1){
            setup.levelCode= "";
            if(level.isStandard()){
                int type= Level.extractDigit(levelNumber, LevelSetup.sizeGroupIndex);
                // Width and height come from two different digits of the level number here, unlike
                // in the path family above.
                int width= Level.extractDigit(levelNumber, LevelSetup.splitGroupIndex);
                int height= Level.extractDigit(levelNumber, LevelSetup.standardGroupIndex);
                setup.setupLevelStructureStandard(type, Level.extractDigit(levelNumber, LevelSetup.levelGroupIndex), width, height);
            }
            else
            if(level.isDaily()){
                // This family discards 30 draws rather than 60, so its draw sequence differs from
                // the path family even for the same level number.
                Random rnd= new Random(levelNumber);
                for(int k=0;k<30;k++) rnd.nextInt();
                int type= LevelSetup.standardLevelGroups[Level.extractDigit(levelNumber, LevelSetup.levelGroupIndex)];
                // Type 108 becomes 109 half the time, based on the first draw after the discarded
                // ones.
                if(type==108){
                    if(rnd.nextInt(10)<5) type=108;
                    else type=109;
                }
                setup.setupLevelStructureStandard(type, rnd.nextInt(10), rnd.nextInt(3)+1, rnd.nextInt(3)+1);
            }
            else
            if(level.isWeekly()){
                Random rnd= new Random(levelNumber);
                for(int k=0;k<30;k++) rnd.nextInt();
                // Same table lookup as the path family's weekly branch, but using
                // standardPathGroups.
                int family= Level.extractDigit(levelNumber, LevelSetup.hourglassSizeIndex);
                setup.setupLevelStructureStandard(LevelSetup.standardPathGroups[family][Level.extractDigit(levelNumber, LevelSetup.levelGroupIndex)],
                        rnd.nextInt(10), rnd.nextInt(3)+1, rnd.nextInt(3)+1);
            }
        }

        // The chosen spec gives the board size, groupCount, region grid and regionCount. regions
        // may be null, which disables 'S' clues and the region-based kind marking below.
        boardSize=setup.spec.size;
        groupCount=setup.spec.repeatCount;
        regions=setup.spec.cells;
        regionCount=setup.spec.maxValue;

        Random random;
        // Only playMode 2 uses an unseeded Random, so only there can the same level number produce
        // a different board.
        if(playMode==2) random= new Random();
        else random= createRandom(level);

        // Cells must exist before generateGrid places items. The items array is only sized here
        // and is filled by generateGrid.
        createCells();
        items=new Island[setup.spec.totalLength];
        generateGrid(setup,random);

        // Marks come after generateGrid, because they are sized by the item count.
        createCellMarks();

        if(regions!=null){
            for(int x=0; x<boardSize.x; x++){
                for(int y=0; y<boardSize.y; y++){
                    // A region value of -1 makes that cell kind 1, before the land codes below
                    // draw their paths.
                    if(regions[x][y]==-1) cells[x][y].kind=1;
                } // for y
            } // for x
        } // if regions

        // The primary pattern is read as letter and digit pairs. For example, "F3X2" draws a 3
        // cell single-cell path of kind 3, then a 2 cell path of kind 1 with the X option. A
        // trailing single character is ignored by the length test.
        String landCodes= setup.pattern.primary;
        while(landCodes.length()>=2){
            int kind=4;
            boolean singleCell=false,codeZ=false,codeX=false;
            char code= landCodes.charAt(0);
            if(code=='F'){
                singleCell=true;
                kind=3;
            }
            else
            if(code=='M') singleCell=true;
            else
            if(code=='S'){
                singleCell=true;
                kind=2;
            }
            else
            if(code=='X') {
                codeX=true;
                kind=1;
            }
            else
            if(code=='Y') kind=1;
            else
            if(code=='Z') {
                // For 'Z' a coin flip decides whether the pair is skipped. The flip consumes one
                // draw either way, which keeps later draws the same for a given seed.
                codeZ=random.nextBoolean();
                kind=1;
            }
            else {
                Check.verify("Square.startGame map land 1",false);
                kind=-1;
            }

            // The digit is the path length and must be from 1 to 9. Other values fail the check,
            // but processing continues with the value as it is.
            count=landCodes.charAt(1)-'0';
            if(count<=0 || count>9){
                Check.verify("Square.startGame map land 2",false);
            }
            landCodes=landCodes.substring(2);
            if(!codeZ){
                ArrayList<TileInfo> landCells= randomCellPath(random,count,singleCell,codeX);
                // A null result means no path could be drawn. The pair is consumed without
                // changing any cell.
                if(landCells!=null) for(TileInfo landCell: landCells) landCell.kind= kind;
            } // if codeZ
        } // while land1.length()

        //****** PLACE TREASURES ********************************
        for(int index=0; index< setup.pattern.secondary.length(); index++){
            // Each character of the secondary pattern places one object type on one cell. 'P' gets
            // type 11, and the other codes take the type that checkObjectType derives from the
            // picked cell's kind. Unknown characters and failed picks place nothing.
            char code= setup.pattern.secondary.charAt(index);
            int kind = 0;
            TileInfo cell = null;
            if(code=='P'){
                if(pirateCell==null) cell= pickRandomCell(random, 98, false, true);
                else{cell= getCell(pirateCell); if(cell.kind==1) cell.kind=2;}
                Check.verify("Square.startGame pirate",cell!=null);
                kind=11;
            }
            else
            if(code=='S')
                cell= pickRandomCell(random, 2, false, false);
                else
                    if(code=='X')
                        cell= pickRandomCell(random, 1, false, false);
                        else
                            if(code=='F')
                                cell= pickRandomCell(random, 3, false, false);
                                else
                                    if(code=='M')
                                        cell= pickRandomCell(random, 4, false, false);
                                        else
                                            if(code=='*')
                                                cell= pickRandomCell(random, 99,false,false);
            if(cell!=null) {
                // kind is still 0 for every code except 'P'.
                if(kind==0) kind=TileInfo.checkObjectType(cell.kind);
                cell.type=kind;
            }
        } // place treasures

        // Presets run after the random placement and override it. A preset tileKind other than -1
        // overrides the kind 2 set by makeLand.
        if(presetCells!=null) for(PresetCell preset:presetCells) {
            // Presets write the type unconditionally. The kind is set to 2 by makeLand and then
            // replaced by tileKind when tileKind is not -1.
            TileInfo cell = getCell(preset.position);
            cell.type = preset.tileType;
            if(preset.makeLand) cell.kind=2;
            if(preset.tileKind!=-1) cell.kind=preset.tileKind;
        } // for preset

        //****** CREATE CLUES FOR ITEMS ********************************
        clues=new ArrayList<Clue>();
        fillLevel(setup);

        int cycleLength;
        // Number of random clue attempts: 30 on boards with fewer than 8 rows and 40 otherwise, or
        // always 40 when units is 1. An attempt can produce no clue, so fewer clues may result.
        if(boardSize.y<8) cycleLength= 30;
        else cycleLength= 40;
        if(game.currentPuzzle.units==1) cycleLength= 40;

        Clue randomClue;
        Island anchor,picked[],outer;
        int[] order;
        for(int i=0; i<cycleLength; i++){ // times to create clues
            String clueSet= setup.clueSet.enabledClueSet;
            // Each character of the enabled set is equally likely, so a letter that appears twice
            // is drawn twice as often.
            char code= clueSet.charAt(random.nextInt(clueSet.length()));
            boolean expected;
            // upper case clue codes are always positive, lower case ones negative with chance 1/3
            if((code>='A' && code<='Z') || random.nextInt(3)<=1) expected=true;
            else expected=false;

            randomClue=null;

            // Upper-casing after the sign is decided lets both cases share a branch. 'B', 'V', 'W'
            // and 'Y' set expected to true themselves and ignore the drawn sign.
            code= Character.toUpperCase(code);
            switch(code){
                case 'B': {
                    // The between clue uses relation 2 to compare x values or relation 1 to
                    // compare y values.
                    int relation= (new int[]{2, 1})[random.nextInt(2)];
                    Check.verify("randomClueBetween",relation==2 || relation==1);
                    // Indices are shifted by one so that item 0 is never picked. At least three
                    // indices are used, so the board needs at least four items.
                    order= randomPermutations(random,items.length-1,1); // dont use value 0
                    picked= new Island[3];
                    picked[0]=items[order[0]+1];
                    picked[1]=items[order[1]+1];
                    picked[2]=items[order[2]+1];
                    int[] coords= new int[3];
                    if(relation==2){
                        coords[0]= picked[0].cell.position.x;
                        coords[1]= picked[1].cell.position.x;
                        coords[2]= picked[2].cell.position.x;
                    } // if
                    else{
                        coords[0]= picked[0].cell.position.y;
                        coords[1]= picked[1].cell.position.y;
                        coords[2]= picked[2].cell.position.y;
                    } // else
                    // Equal coordinates end the attempt with no clue. This is what keeps the three
                    // getClueItem lookups unique.
                    if(coords[0]==coords[1] || coords[0]==coords[2] || coords[1]==coords[2]) break;
                    // After sorting, coords[1] is the middle value. Example: x values 5, 1, 3 sort
                    // to 1, 3, 5, so the item at x=3 becomes itemA, and the items at 1 and 5
                    // become itemB and itemC in random order. checkClue accepts the middle value
                    // in either order.
                    Arrays.sort(coords);
                    int indexB,indexC;
                    // The middle item becomes the anchor. The two outer items are assigned to
                    // itemB and itemC in random order.
                    if(random.nextBoolean()){indexB=0; indexC=2;
                    }
                    else{indexB=2; indexC=0;
                    }
                    randomClue=new Clue();
                    anchor= getClueItem(picked,relation,coords[1]);
                    item= getClueItem(picked,relation,coords[indexB]);
                    outer= getClueItem(picked,relation,coords[indexC]);
                    randomClue.type= 5;
                    randomClue.itemA= anchor;
                    randomClue.expected=true;
                    randomClue.value= relation;
                    randomClue.itemB= item;
                    randomClue.itemC= outer;
                    randomClue.updateSpecialFlag();

                    break;
                }
                case 'V':
                case 'W': {
                    // The terrain is one of the first five terrainIds. 'W' uses range 4 (plus
                    // shape) or range 3 (3x3 block), and 'V' uses range 0, the cell itself.
                    // groupType is 0 when there is only one group.
                    int landType= Clue.terrainIds[random.nextInt(5)];
                    int direction= (code=='W') ? (new int[]{4, 3})[random.nextInt(2)] : 0;
                    int groupType= groupCount==1 ? 0 : Island.types[random.nextInt(3)];
                    // The count comes from the solution (inSolution true). checkClue later
                    // recounts against the current placements with inSolution false.
                    int matches= countMatches(landType,direction,groupType,true);
                    randomClue=new Clue();
                    randomClue.type=6;
                    randomClue.expected=true;
                    randomClue.value=direction;
                    randomClue.position= landType;
                    randomClue.count= matches;
                    randomClue.limit= groupType;
                    randomClue.updateSpecialFlag();
                    break;
                }
                case 'E':
                    randomClue= randomRelationClue(random,(new int[]{4, 3})[random.nextInt(2)],expected);
                    break;
                case 'F':
                    randomClue= randomRelationClue(random,(new int[]{2, 1})[random.nextInt(2)],expected);
                    break;
                case 'G':
                    randomClue= randomRelationClue(random,(new int[]{6, 7})[random.nextInt(2)],expected);
                    break;
                case 'I':
                    randomClue=randomRelationClue(random, 5,expected);
                    break;
                case 'K':
                    randomClue= randomIslandClue(random, 1, (new int[]{4, 3})[random.nextInt(2)],expected);
                    break;
                case 'L':
                    randomClue= randomIslandClue(random, 1, 0,expected);
                    break;
                case 'O':
                    randomClue= randomIslandClue(random, 4, (new int[]{4, 3})[random.nextInt(2)],expected);
                    break;
                case 'P':
                    randomClue= randomIslandClue(random, 4, (new int[]{2, 1})[random.nextInt(2)],expected);
                    break;
                case 'S': { // same or different region
                    if(regions==null) break;
                    // The anchor is never item 0. Candidates exclude the anchor and item 0, and
                    // keep only items whose region sameness matches expected.
                    anchor= items[random.nextInt(items.length-1)+1];
                    ArrayList<Island> groups= new ArrayList<Island>();
                    for(Island anchorB: items){
                        if(anchorB.index==anchor.index || anchorB.index==0 ) continue;
                        // Evaluated as (same region) != expected. With expected true, items in
                        // another region are skipped; with expected false, items in the same
                        // region are skipped.
                        if(regions[anchor.cell.position.x][anchor.cell.position.y] == regions[anchorB.cell.position.x][anchorB.cell.position.y] != expected) continue;
                        groups.add(anchorB);
                    } // for anchorB
                    // No candidate ends the attempt with no clue.
                    if(groups.size()==0) break;
                    item= groups.get(random.nextInt(groups.size()));
                    randomClue= new Clue();
                    randomClue.type= 9;
                    randomClue.expected= expected;
                    randomClue.itemA= anchor;
                    randomClue.itemB= item;
                    randomClue.regionMap= regions;
                    randomClue.updateSpecialFlag();
                    break;
                }
                case 'Y': { // group clue
                    // Up to 10 random items, item 0 included, are tried until one matches the
                    // group. The clue records that item's solution cell, and checkClue later
                    // requires an item of the group on that cell.
                    int landType= groupCount==1 ? 0 : Island.types[random.nextInt(3)];

                    item=null;
                    for(int retry=0;retry<10;retry++){
                        Island candidate= items[random.nextInt(items.length)];
                        if(candidate.matchesGroup(landType)){
                            item=candidate;
                            break;
                        }
                    }
                    if(item==null) break;
                    Point solutionCell= item.cell.position;
                    randomClue=new Clue();
                    randomClue.type=8;
                    randomClue.expected=true;
                    randomClue.position=solutionCell.x;
                    randomClue.extra=solutionCell.y;
                    randomClue.limit=landType;
                    randomClue.updateSpecialFlag();
                    break;
                }
                case 'X': { // cell clue
                    // Positive case: the clue states the anchor's true column or row. Negative
                    // case: miss starts at size-2 and is replaced by a draw from 0 to size-3
                    // unless the draw hits the anchor's coordinate. Example with width 6 and
                    // anchor x=2: a draw of 3 gives 3, and a draw of 2 keeps 4. The result never
                    // equals the anchor's coordinate, size-1 is never chosen, and the draw needs a
                    // size of at least 3.
                    anchor= items[random.nextInt(items.length-1)+1];
                    boolean byColumn= random.nextBoolean();
                    if(expected){
                        randomClue=new Clue();
                        randomClue.setCellClue(anchor,true, byColumn ? 2 : 1, byColumn ? anchor.cell.position.x :
                                anchor.cell.position.y );
                    }
                    else{
                        int miss= (byColumn ? boardSize.x : boardSize.y) - 1 - 1;
                        int pick= random.nextInt(miss);
                        if(pick!=(byColumn ? anchor.cell.position.x : anchor.cell.position.y)) miss= pick;
                        randomClue=new Clue();
                        randomClue.setCellClue(anchor,false, byColumn ? 2 : 1, miss );
                    }
                    break;
                }
                default:
                    Check.verify("Square.randomClue",false);
                    break;
            } // switch
            // Subclass rules can reject a generated clue here, after it has been fully built.
            if(randomClue!=null && !isClueValid(randomClue)) randomClue=null;
            if(randomClue!=null) clues.add(randomClue);
        } // for i
        // finalizeClues runs after all random clues are in the list.
        finalizeClues(random);

        //*************************** CHECK FOR DETERMINISTIC SOLUTION ***********
        testedClues= 0;
        // cluesToTest counts the non-special clues that the pass below will test.
        cluesToTest= 0;
        for(Clue listed:clues){
            listed.testState=0;
            if(!listed.hasSpecialType) cluesToTest++;
        }

        // Reduction pass from the last clue to the first. Each non-special clue gets testState 2,
        // which checkClue always reports as fulfilled, and the solution count is taken without it.
        // Removing clue index while walking downward leaves every index still to be visited
        // unchanged.
        for(int index= clues.size()-1; index>=0; index--){
            Clue candidate= clues.get(index);
            if(candidate.testState!=0) continue;
            // Special clues are never tested. They are marked kept and stay in the list.
            if(candidate.hasSpecialType){
                candidate.testState=1;
                continue;
            }
            testedClues++;
            candidate.testState=2; // hint status
            // Only a count of 1 removes a clue or turns it into a hint. A result of 2 (several
            // solutions) or 3 (search budget ran out) keeps it at testState 1, so a clue is only
            // dropped when uniqueness is proven.
            int solved= checkSolutionCount(setup.pathLimit,setup.branchLimit);
            switch(solved){
                case 0:
                    // The clue list is logged before the check fails.
                    logClues();
                    Check.verify("Square.startGame SOLUTION_NONE",false);
                    break;
                case 1: // still solvable without this clue
                    // A keepAsHint clue is kept as a hidden hint instead of being removed.
                    // checkClue reports hidden hints as fulfilled, so it constrains no later
                    // search.
                    if(candidate.keepAsHint){
                        candidate.testState=1;
                        candidate.hiddenHint= true;
                    }
                    else clues.remove(candidate);
                    break;
                case 2:  candidate.testState=1; break;
                case 3: // time limit
                    candidate.testState=1;
                    break;
            } // switch
        } // for index

        //*************************** SHUFFLE CLUES ***********
        for(int round=0; round<200; round++){
            // Moves a random clue to the end 200 times. Types 1, 7, 10 and 17 are never moved, so
            // they keep their relative order and end up ahead of the moved clues. The list must
            // not be empty, or the draw throws.
            Clue a= clues.get(random.nextInt(clues.size()));
            if(a.type==1 || a.type==7 || a.type==10 || a.type==17 ) continue;
            clues.remove(a);
            clues.add(a);
        } // for acc

        //*************************** FINISH ***********

        rebuildItemClues();
        updateMarks();
        redraw();
        checkClues(1);
        Log.d("Engine.startGame","***** LEVEL = "+levelNumber+" ***** DONE");
        saveEnabled=true;
        // Saved right after saveEnabled is set, so a new level is stored as soon as it is
        // generated.
        saveGame();
        return true;
    } // startSession

    /**
     * With range 0, counts items of groupId whose cell is of the land kind. Otherwise it counts
     * items of groupId lying within range of any cell of that kind, each counted once through the
     * solved flag. inSolution true uses the solution, false uses current placements.
     */
    public final int countMatches(int kind,int range,int groupId,boolean inSolution){
        int numGroupMatch=0;
        Island holder;
        if(range==0){
            for(Island candidate: items){
                TileInfo cell= inSolution ? candidate.cell : candidate.reserveCell ;
                if(!candidate.matchesGroup(groupId) || cell==null || !cell.isClueLand(kind)) continue;
                numGroupMatch++;
            }
            return numGroupMatch;
        }
        // The solved flag is borrowed as a scratch mark and cleared first, so an item near several
        // matching cells is counted once. Example with range 4: land at (2,2) and (2,4) both reach
        // an item at (2,3), which is still counted once.
        for(Island i: items) i.solved=false;
        for(int x=0; x< boardSize.x; x++) {
            for(int y=0; y< boardSize.y; y++){
                Point point = new Point(x, y);
                if(!getCell(point).isClueLand(kind)) continue;
                for (Point rangePoint : getRangePoints(point, range)) {
                    TileInfo cell= getCell(rangePoint);
                    // Solution mode reads solutionItem, and play mode reads placedItem, matching
                    // inSolution.
                    holder= inSolution ? cell.solutionItem : cell.placedItem;
                    if(holder==null || !holder.matchesGroup(groupId)) continue;
                    holder.solved=true;
                } // for a
            } // for y
        } // for x
        for(Island counted: items) if(counted.solved) numGroupMatch++;
        return numGroupMatch;
    }// countMatches

    // 0: no solution, 1: single solution, 2: several solutions, 3: search gave up
    public final int checkSolutionCount(int pathLimit,int branchLimit){
        // Every item is taken off the board first, so the search starts empty whatever the player
        // has placed. The search removes each placement it makes before it returns.
        for(Island member:items) BaseEngine.removeItem(member);

        solutionCount= 0;
        recursionCount=0;
        solveRecursive(pathLimit,branchLimit,items.length);

        // The budget is checked first, so hitting the limit reports 3 even if one solution was
        // already found.
        if(recursionCount>=100) return 3;
        if(solutionCount==0) return 0;
        if(solutionCount==1) return 1;
        return 2;
    } // checkSolutionCount

    /**
     * remaining counts the items still unplaced. Each call allows a budget of 100 calls in total,
     * counted in recursionCount. It stops once a second solution is found, because callers only
     * need to know none, one or several.
     */
    public final void solveRecursive(int pathLimit,int branchLimit,int remaining){
        recursionCount++;
        if(recursionCount>=100) return;

        // All items placed means a complete solution. Only the count is kept, not the placement.
        if(remaining==0) {solutionCount++; return;}
        // For every unplaced item, each cell is tried by placing, checking clues in mode 2 and
        // removing again. A cell is kept as a move when checkClues(2) returns nonzero.
        for(Island item: items){
            if(item.reserveCell!=null) continue;
            item.moves=new ArrayList<TileInfo>();
            for(int x=0; x< boardSize.x; x++) {
                for(int y=0; y< boardSize.y; y++){
                    TileInfo cell= getCell(new Point(x,y));
                    if(!isPlacementAllowed(item,cell)) continue;
                    if (BaseEngine.tryPlaceItem(item,cell)){
                        if(checkClues(2)!=0) item.moves.add(cell);
                        BaseEngine.removeItem(item);
                    }
                }
            }
        } // for moves
        // continue with the item that has the fewest possible places
        Island min= null;
        for(Island member: items){
            if(member.reserveCell!=null) continue;
            // The first unplaced item is the start value. Ties keep the earlier item, because only
            // a strictly smaller move list replaces min.
            if(min==null) min=member;
            if(member.moves.size()<min.moves.size()) min=member;
        }
        Check.verify("Square.existSolutionRecursion MIN", min!=null);
        // An unplaced item with no legal cell makes this branch a dead end, with no solution
        // counted.
        if(min.moves.size()==0) return;
        // Too many items left with too wide a choice forces the budget to 100, so
        // checkSolutionCount reports 3 and no clue is dropped on a guess.
        if(remaining>pathLimit && min.moves.size()>branchLimit){
            recursionCount= 100;
            return;
        }
        for(TileInfo spot: min.moves){
            if(!BaseEngine.tryPlaceItem(min,spot)) {
                Check.verify("Square.existSolutionRecursion REC 1",false);
            }
            solveRecursive(pathLimit,branchLimit,remaining-1);
            BaseEngine.removeItem(min);
            // Stops as soon as two solutions are known or the budget is spent, because the caller
            // needs no more.
            if(solutionCount>=2 || recursionCount>=100) return;
        } // for moves
    } // solveRecursive

    /**
     * Range codes match checkRelation: 0 the cell itself, 1 its whole row, 2 its whole column, 3
     * the 3x3 block, 4 the plus shape, 5 the centre and four diagonals, 6 all cells with a greater
     * x, 7 all cells with a greater y. Ranges 3, 4 and 5 are not clipped, so at a corner such as
     * (0,0) range 4 includes (-1,0) and (0,-1).
     */
    public final ArrayList<Point> getRangePoints(Point center,int range){
        ArrayList<Point> points= new ArrayList<Point>();
        switch(range){
            case 0: points.add(new Point(center.x,center.y)); break;
            case 1: for(int x=0; x<boardSize.x; x++) points.add(new Point(x,center.y)); break;
            case 2: for(int y=0; y<boardSize.y; y++) points.add(new Point(center.x,y)); break;
            case 3: for(int x=-1; x<=1; x++) for(int y=-1; y<=1; y++) points.add(new Point(center.x+x,center.y+y)); break;
            case 4:
                points.add(new Point(center.x,center.y)); points.add(new Point(center.x+1,center.y)); points.add(new Point(center.x-1,center.y));
                points.add(new Point(center.x,center.y+1)); points.add(new Point(center.x,center.y-1));
                break;
            case 5:
                points.add(new Point(center.x,center.y)); points.add(new Point(center.x+1,center.y+1)); points.add(new Point(center.x+1,center.y-1));
                points.add(new Point(center.x-1,center.y+1)); points.add(new Point(center.x-1,center.y-1));
                break;
            case 6: for(int x=center.x+1; x<boardSize.x; x++) for(int y=0; y<boardSize.y; y++) points.add(new Point(x,y)); break;
            case 7: for(int x=0; x<boardSize.x; x++) for(int y=center.y+1; y<boardSize.y; y++) points.add(new Point(x,y)); break;
            default:
                Check.verify("Square.getRangePoints",false);
                break;
        }
        return points;
    } // getRangePoints

    /**
     * Writes one debug line per clue, with type-specific fields and the clue's result and test
     * state. Unknown types show as "???".
     */
    public final void logClues(){
        Log.d("logClues","*** START *****************");
        for(Clue entry: clues){
            String sign=entry.expected ? " = " : " <> ";
            String text;
            switch(entry.type){
                case 1: text=Clue.clueDirectionNames[entry.value]+" "+entry.position+sign+entry.count+" (group "+entry.limit+")"; break;
                case 2: text=entry.itemA.index+sign+Clue.clueDirectionNames[entry.value]+" "+entry.position; break;
                case 3: text=entry.itemA.index+sign+Clue.clueDirectionNames[entry.value]+" "+Clue.terrainNames[entry.position]; break;
                case 4: text=entry.itemA.index+sign+Clue.clueDirectionNames[entry.value]+" "+entry.itemB.index; break;
                case 5:
                    text=Clue.clueDirectionNames[entry.value]+ sign +entry.itemB.index+"-"+entry.itemA.index+"-"+entry.itemC.index; break;
                case 6: text=Clue.terrainNames[entry.position]+sign+Clue.clueDirectionNames[entry.value]+" "+entry.count+" (group "+entry.limit+")"; break;
                case 7: text=sign+" "+entry.count+" (group "+entry.limit+", split count "+entry.regionCount+")"; break;
                case 8:
                    text= Clue.rangeLabel(2, entry.position)+Clue.rangeLabel(1, entry.extra)+sign+"? (group "+entry.limit+")"; break;
                case 9:  text=entry.itemA.index+" split "+sign+ entry.itemB.index; break;
                case 10:  text="path structure (value "+entry.position+", itemGroup "+entry.limit+", "+sign+")" ; break;
                case 11:  text=entry.itemA.index+" path middle (value "+entry.position+", "+sign+")" ; break;
                case 12:  text=entry.itemA.index+" path end (value "+entry.position+", "+sign+")" ; break;
                case 13:  text=entry.itemA.index+" after start (value "+entry.position+", "+sign+")" ; break;
                case 14:  text=entry.itemA.index+" after "+entry.itemB.index+" (value "+entry.position+", "+sign+")" ; break;
                case 15:
                case 16:
                    text=entry.itemA.index+" step ["+entry.stepOffset.x+", "+entry.stepOffset.y+"] (value "+entry.position+", "+sign+")" ; break;
                case 17: text="path split (count "+entry.count+", itemGroup "+entry.limit+", "+ sign+")" ; break;
                default: text="???"; break;
            } // switch
            // result and testState index the name arrays directly, so they must be within those
            // arrays' ranges.
            Log.d("logClues", Clue.clueTypeNames[entry.type]+ " --> " +text+" ["+Clue.resultNames[entry.result]+", "+Clue.stateNames[entry.testState]+"] "+(entry.hiddenHint ? "HINT" : ""));
        }
        Log.d("logClues","*** END *******************");
    } // logClues

    /**
     * Builds a type 4 clue for every ordered pair of distinct items, item 0 excluded, whose
     * solution cells satisfy the relation with expected. It returns one at random, or null if
     * there are none. Symmetric relations give both (a,b) and (b,a).
     */
    public final Clue randomRelationClue(Random random, int relation, boolean expected){
        ArrayList<Clue> list= new ArrayList<Clue>();
        for(Island a: items){
            for(Island b: items){
                if(a.index==0 || b.index==0 || a==b) continue;
                if(!checkRelation(a.cell.position,b.cell.position,relation,expected)) continue;
                Clue tempClue=new Clue();
                tempClue.type=4;
                tempClue.itemA=a;
                tempClue.expected=expected;
                tempClue.value=relation;
                tempClue.itemB=b;
                tempClue.updateSpecialFlag();
                list.add(tempClue);
            } // for b
        } // for a
        if(list.size()==0) return null;
        return list.get(random.nextInt(list.size()));
    } // randomRelationClue

    public final Clue randomIslandClue(Random random,int landMask, int relationDirection, boolean expected){
        // The subject is never item 0. Its solution cell is the centre of the scanned range.
        int index= random.nextInt(items.length-1)+1;
        Island subject;
        subject= items[index];
        ArrayList<Point> rangePoints= getRangePoints(subject.cell.position,relationDirection);
        boolean present[]= new boolean[Clue.landCount];
        for(int i=0;i<Clue.landCount;i++) present[i]=false;
        for(Point point:rangePoints){
            TileInfo cell= getCell(point);
            // A cell of kind -1 counts as land id 3 and is not checked against the other ids.
            if(cell.kind==-1){ present[3]=true; continue; }
            for(int i=0;i<Clue.landCount;i++) if(cell.isClueLand(i)) present[i]=true;
        } // for vc
        ArrayList<Integer> candidates= new ArrayList<Integer>();
        for(int i=0;i<Clue.landCount;i++){
            // landMask bit 1 enables ids 0 to 3, and bit 4 enables ids 4 to 8, 10 and 11. Id 9 is
            // never offered. Only ids whose presence in the range equals expected become
            // candidates, so a positive clue names land that is there and a negative clue names
            // land that is absent.
            switch(i){
                case 0: case 1: case 2: case 3:
                    if((landMask&1)==0) continue; break;
                case 4: case 5: case 6: case 7: case 8: case 10: case 11:
                    if((landMask&4)==0) continue; break;
                case 9:
                    continue;
                default: Check.verify("Square.randomClueIsland", false); break;
            } // switch
            if(present[i]!=expected) continue;
            candidates.add(i);
        } // for i
        if(candidates.size()==0) return null;
        int landId= candidates.get(random.nextInt(candidates.size()));
        Clue tempClue=new Clue();
        tempClue.setGroupClue(subject,expected,relationDirection,landId);
        return tempClue;
    } // randomIslandClue

    // result: 0 violated, 1 fulfilled, 2 still open
    @Override public final void checkClue(Clue clue){
        int state= 1;
        // A clue under test (testState 2) or a hidden hint always counts as fulfilled. This is how
        // the reduction pass leaves a clue out of a search.
        if(clue.testState==2 || clue.hiddenHint){
            clue.result=1;
            return;
        }
        // Open is the default, so the early returns for unplaced items leave the clue open rather
        // than violated.
        clue.result=2;
        switch(clue.type){
            case 1: {
                int found=0;
                // value 2 scans the column at position, and any other value scans the row. Only
                // placed items of group limit are counted.
                if(clue.value==2){
                    for(int y=0; y<boardSize.y; y++){
                        Island placed= getCell(new Point(clue.position,y)).placedItem;
                        if(placed!=null && placed.matchesGroup(clue.limit)) found++;
                    }
                }
                else{
                    for(int x=0; x<boardSize.x; x++){
                        Island placed= getCell(new Point(x,clue.position)).placedItem;
                        if(placed!=null && placed.matchesGroup(clue.limit)) found++;
                    }
                }
                // Row or column count: fewer matches is still open, an exact match is fulfilled,
                // more is violated. With count 2: found 1 gives 2, 2 gives 1 and 3 gives 0.
                if(found<clue.count) state=2;
                else if(found!=clue.count) state=0;
                clue.result=state;
                break;
            }
            case 2: {
                // The clue stays open until itemA is placed. Then a coordinate that disagrees with
                // expected violates it, and anything else fulfils it.
                TileInfo cell= clue.itemA.reserveCell;
                if(cell==null) return;
                if(clue.value==2){
                    clue.result= (clue.position==cell.position.x) != clue.expected ? 0 : state;
                    break;
                }
                clue.result= (clue.position==cell.position.y) != clue.expected ? 0 : state;
                break;
            }
            case 3: {
                TileInfo cell= clue.itemA.reserveCell;
                if(cell==null) return;
                // Any cell of land type position within range value of the placed item decides the
                // clue. Found gives 1 when expected and 0 otherwise; not found gives the reverse.
                for(Point p: getRangePoints(cell.position,clue.value)){
                    if(getCell(p).isClueLand(clue.position)){
                        clue.result= clue.expected ? 1 : 0;
                        return;
                    }
                }
                clue.result= !clue.expected ? 1 : 0;
                break;
            }
            case 4: {
                TileInfo cell= clue.itemA.reserveCell;
                if(cell!=null){
                    TileInfo cellB= clue.itemB.reserveCell;
                    if(cellB!=null){
                        // Decided only when both items are placed, using the same relation codes
                        // as generation.
                        clue.result= checkRelation(cell.position,cellB.position,clue.value,clue.expected) ? 1 : 0;
                        break;
                    }
                }
                return;
            }
            case 5: {
                TileInfo cell= clue.itemA.reserveCell;
                TileInfo cellB= clue.itemB.reserveCell;
                TileInfo cellC= clue.itemC.reserveCell;
                if(cell!=null && cellB!=null && cellC!=null){
                    int middle= clue.value==2 ? cell.position.x : cell.position.y;
                    int first= clue.value==2 ? cellB.position.x : cellB.position.y;
                    int last= clue.value==2 ? cellC.position.x : cellC.position.y;
                    // Fulfilled only when the middle value lies strictly between the other two, in
                    // either order. Example: first 1, middle 3, last 5 is fulfilled, and middle 5
                    // is violated. expected plays no part.
                    clue.result= (first>=middle || middle>=last) && (last>=middle || middle>=first) ? 0 : state;
                    break;
                }
                clue.result=2;
                break;
            }
            case 6: {
                // Same thresholds as type 1, counted over current placements through placedItem.
                int found= countMatches(clue.position,clue.value,clue.limit,false);
                if(found<clue.count) state=2;
                else if(found!=clue.count) state=0;
                clue.result=state;
                break;
            }
            case 7: {
                int regionCount= clue.regionCount;
                int[] counts= new int[regionCount];
                for(Island placed: items){
                    if(placed.reserveCell!=null && placed.matchesGroup(clue.limit)){
                        Point p= placed.reserveCell.position;
                        // The region number is used directly as an index, so it must be below
                        // regionCount.
                        counts[clue.regionMap[p.x][p.y]]++;
                    }
                }
                int min= items.length;
                int max= 0;
                for(int i=0; i<regionCount; i++){
                    int inRegion= counts[i];
                    if(min>inRegion) min=inRegion;
                    if(max<inRegion) max=inRegion;
                }
                // Fulfilled when every region holds exactly count items of the group, and violated
                // as soon as any region holds more. Example with count 2: [2,1,2] is open and
                // [2,3,1] is violated.
                if(min==max && min==clue.count){
                    clue.result=1;
                    break;
                }
                if(max>clue.count){
                    clue.result=0;
                    break;
                }
                clue.result=2;
                break;
            }
            case 8: {
                Island placed= getCell(new Point(clue.position,clue.extra)).placedItem;
                // For an empty target cell the clue stays open while any item of the group is
                // still unplaced, and is violated once all are placed elsewhere. An occupied cell
                // decides it at once by group.
                if(placed==null){
                    for(Island item: items){
                        if(item.matchesGroup(clue.limit) && item.reserveCell==null){
                            clue.result=2;
                            return;
                        }
                    }
                    clue.result=0;
                    break;
                }
                clue.result= placed.matchesGroup(clue.limit) ? 1 : 0;
                break;
            }
            case 9: {
                TileInfo cell= clue.itemA.reserveCell;
                if(cell!=null){
                    TileInfo cellB= clue.itemB.reserveCell;
                    if(cellB!=null){
                        // Decided only when both items are placed. Sameness of their region
                        // numbers must equal expected.
                        boolean sameRegion= clue.regionMap[cell.position.x][cell.position.y]==clue.regionMap[cellB.position.x][cellB.position.y];
                        clue.result= clue.expected != sameRegion ? 0 : state;
                        break;
                    }
                }
                clue.result=2;
                break;
            }
            case 10: case 11: case 12: case 13: case 14: case 15: case 16: case 17:
                // Path clue types are judged by the subclass hook, which by default leaves them
                // open.
                checkPathClue(clue);
                break;
            default:
                Check.verify("IslandLogicEngine.checkClue",false);
                break;
        } // switch
    } // checkClue
} // LogicEngine
