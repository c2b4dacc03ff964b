package island.logic;

import android.util.Log;

import app.store.Level;
import app.store.Point;
import hints.CellHints;
import app.io.Context2;
import debug.Check;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Base engine for the island puzzle. It either restores a saved level or generates one: it places
 * items, draws random clues from the solution, then keeps only the clues needed for a unique
 * solution. Subclasses supply the random source, grid layout, extra clues and path-clue checks.
 */
public abstract class LogicEngine extends BaseEngine{
    public Point pirateCell=null;
    public PresetCell presetCells[]=null;
    public int solutionCount=0;
    public int recursionCount=0;

    public LogicEngine(GameScreen e){
        super(e);
    }

    /**
     * Relation codes: 1 same y, 2 same x, 3 within the 3x3 block, 4 orthogonally adjacent, 5
     * diagonally adjacent, 6 b right of a, 7 b below a. Codes 3 to 5 also hold for the same cell.
     * The result is whether the relation's truth equals expected, so with expected false it
     * reports that the relation does not hold.
     */
    public static boolean checkRelation(Point a,Point b,int r,boolean expected){
        int ax= a.x;
        int ay= a.y;
        int bx= b.x;
        int by= b.y;
        boolean result= false;
        switch(r){
            case 1:  result = ay == by;  break; // same y
            case 2:  result = ax == bx;  break; // same x
            case 3:  result = Math.abs(ax-bx)<=1 && Math.abs(ay-by)<=1;  break;
            case 4:  result = (Math.abs(ax-bx)<=1 && ay==by) || (Math.abs(ay-by)<=1 && ax==bx);  break;
            case 5:  result = (Math.abs(ax-bx)==1 && Math.abs(ay-by)==1) || (ax==bx && ay==by);  break;
            case 6:  result= bx>ax; break; // right
            case 7:  result= by>ay; break; // down
            default:
                Check.verify("Square.checkPositionsRelation",false);
                result= false;
                break;
        } // switch
        return result==expected;
    } // checkRelation

    /**
     * r 2 matches on x and r 1 on y, returning the first match in array order. Callers pass values
     * that are distinct within itemRange, so the match is unique.
     */
    public static Island getClueItem(Island[] itemRange,int r,int v){
        for(Island i: itemRange){
            if(r==2 && i.cell.position.x==v || r==1 && i.cell.position.y==v) return i;
        }
        Check.verify("randomClueBetweenGetItem",false);
        return null;
    } // getClueItem

    public abstract Random createRandom(Level level);
    public abstract void fillLevel(LevelSetup st);
    public abstract void generateGrid(LevelSetup st,Random r);
    public abstract void finalizeClues(Random r);

    public void checkPathClue(Clue c){}

    public boolean isClueValid(Clue c){
        return true;
    }

    public boolean isPlacementAllowed(Island g,TileInfo c){
        return true;
    }

    public boolean hasPresetLevel(Level level){return false;}

    /**
     * Three paths, in this order: a preset level, restoring a save when playMode is 1 and the save
     * opens, and otherwise generating a new level. testedClues and cluesToTest are reset before
     * the base session starts.
     */
    @Override public final boolean startSession(Level level,boolean showOtherOptions){
        int n;
        Island g;
        Clue cl;

        Log.d("Square.startGame","***** LEVEL = "+level.levelNumber+" *****");
        testedClues= 0;
        cluesToTest= 1;
        super.startSession(level,showOtherOptions);

        //*************************** LOCKED LEVEL ***********

        if (hasPresetLevel(level)) {
            playMode= 3;
            rebuildItemClues();
            checkClues(1);
            saveEnabled= true;
            return true;
        } //

        //*************************** LOADING LEVEL ***********

        if (playMode==1) {
            // The read order must match the order in which the save was written. That order is
            // version, size, groupCount, regionCount, per-cell fields in x-major order, items,
            // regions, then clues.
            Context2 sp= new Context2(game.activity);
            if(sp.open(game.currentLayer.storage,"lsg_"+puzzleInfo.levelNumber)){
                sp.version= sp.readInt();
                boardSize= new Point(sp);
                groupCount= sp.readInt();
                regionCount= sp.readInt();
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
                        cells[x][y].kind=           sp.readInt();
                        cells[x][y].type=           sp.readInt();
                        cells[x][y].river=      sp.readInt();
                    } // for y
                } // for x

                n= sp.readInt();
                items=new Island[n];
                for(int i=0;i<n;i++){
                    items[i]= new Island();
                    items[i].history= new ArrayList<>();
                    items[i].locked= false;
                    items[i].index=i;
                    items[i].groupIndex=               sp.readInt();
                    // solutionItem links the solution cell to its item. placedItem, set when
                    // the player state is restored, links the current placement.
                    items[i].cell= getCell(new Point(sp));
                    items[i].cell.solutionItem= items[i];
                    items[i].itemValue=                sp.readInt();
                } // for i

                // 'X' marks a save without a region grid. Regions are read before the clues
                // because types 7, 9 and 17 refer to the grid.
                char regionMarker= sp.readChar();
                if(regionMarker=='X') regions= null;
                else{
                    regions= new int[boardSize.x][boardSize.y];
                    for(int x=0; x< boardSize.x; x++){
                        for(int y=0; y< boardSize.y; y++){
                            regions[x][y]= sp.readInt();
                        }
                    } // for divided cells
                } // divided cells define
                clues=new ArrayList<Clue>();
                n= sp.readInt();
                for(int i=0;i<n;i++){
                    // Defaults are set first; then only the fields of this clue type are read.
                    // Item references are indices, so items must already be loaded.
                    cl=new Clue(0);
                    cl.type=        0;
                    cl.itemA=        null;
                    cl.expected=    true;
                    cl.value=       -1;
                    cl.position=    -1;
                    cl.extra=       -1;
                    cl.count=       0;
                    cl.limit=       99;
                    cl.itemB=       null;
                    cl.itemC=       null;
                    cl.regionMap=        null;
                    cl.regionCount=  0;
                    cl.stepOffset=       null;
                    cl.testState=       1;
                    cl.hiddenHint=        false;
                    cl.keepAsHint=    false;
                    cl.flagged=      false;
                    cl.type=                sp.readInt();
                    cl.expected=            sp.readBoolean();
                    cl.hiddenHint=                sp.readBoolean();

                    switch(cl.type){
                        case 1:
                        case 6:
                                cl.value=               sp.readInt();
                                cl.position=            sp.readInt();
                                cl.count=               sp.readInt();
                                cl.limit=               sp.readInt();
                                break;
                        case 2:
                        case 3:
                                cl.itemA=                items[sp.readInt()];
                                cl.value=               sp.readInt();
                                cl.position=            sp.readInt();
                                break;
                        case 4:
                                cl.itemA=                items[sp.readInt()];
                                cl.value=               sp.readInt();
                                cl.itemB=               items[sp.readInt()];
                                break;
                        case 5:
                                cl.itemA=                items[sp.readInt()];
                                cl.value=               sp.readInt();
                                cl.itemB=               items[sp.readInt()];
                                cl.itemC=               items[sp.readInt()];
                                break;
                        case 7:
                        case 17:
                                cl.count=               sp.readInt();
                                cl.limit=               sp.readInt();
                                cl.regionCount=          sp.readInt();
                                cl.regionMap=regions;
                                break;
                        case 8:
                                cl.position=            sp.readInt();
                                cl.extra=               sp.readInt();
                                cl.limit=               sp.readInt();
                                break;
                        case 9:
                                cl.itemA=                items[sp.readInt()];
                                cl.itemB=               items[sp.readInt()];
                                cl.regionMap=regions;
                                break;
                        case 10:
                                cl.position=            sp.readInt();
                                cl.limit=               sp.readInt();
                                break;
                        case 11: case 12:
                                cl.itemA=                items[sp.readInt()];
                                cl.position=            sp.readInt();
                                break;
                        case 13:
                                cl.itemA=                items[sp.readInt()];
                                cl.position=            sp.readInt();
                                break;
                        case 14:
                                cl.itemA=                items[sp.readInt()];
                                cl.itemB=               items[sp.readInt()];
                                cl.position=            sp.readInt();
                                break;
                        case 15: case 16:
                                cl.itemA=                items[sp.readInt()];
                                cl.position=            sp.readInt();
                                int ox=sp.readInt();
                                int oy=sp.readInt();
                                cl.stepOffset=new Point(ox,oy);
                                break;

                        default:
                            Check.verify("Clue.load",false);
                            break;
                    } // switch
                    cl.updateSpecialFlag();
                    clues.add(cl);
                } // for i

                for(int x=0; x< boardSize.x; x++){
                    for(int y=0; y< boardSize.y; y++){
                        cells[x][y].marks =new CellHints(this,cells[x][y],items.length);
                    } // for y
                } // for x

                rebuildItemClues();
                checkClues(1);
                redraw();

                if(playMode==1) {
                    sp= new Context2(game.activity);
                    // The second file holds player state: each item's placement or 'X', one packed
                    // mark word per cell, then clue marks.
                    if(sp.open(game.currentLayer.storage,"lss_"+puzzleInfo.levelNumber)){
                        int moverA;
                        TileInfo enc;
                        sp.version= sp.readInt();
                        for(Island i:items){
                            char reserveMarker=            sp.readChar();
                            if(reserveMarker=='X') i.reserveCell= null;
                            else {
                                i.reserveCell = getCell(new Point(sp));
                                i.reserveCell.placedItem = i;
                            }
                        }
                        for(int x=0; x< boardSize.x; x++){
                            for(int y=0; y< boardSize.y; y++){
                                enc= cells[x][y];
                                enc.marks =new CellHints(this,enc,items.length);
                                // With 3 items, a word of 6 (binary 110) sets marks[2]=false,
                                // marks[1]=true and marks[0]=true.
                                moverA=                     sp.readInt();
                                // unpack one bit per item, lowest bit belongs to the last item
                                for(int i=((boolean[]) enc.marks.values).length-1;i>=0;i--) {
                                    ((boolean[]) enc.marks.values)[i] = (moverA & 1) != 0;
                                    moverA = moverA >>> 1;
                                }
                            }
                        }
                        for(Clue i:clues){
                            // Saves before version 1002 store no marked flags, so clues keep the
                            // false set while loading.
                            if(sp.version>=1002) i.flagged=sp.readBoolean();
                        }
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
        int mode= playMode;
        LevelSetup spec= new LevelSetup();
        spec.pathLimit= 1000;
        spec.branchLimit= 1;
        spec.levelCode= "";
        if(LevelSetup.mode!=0){
            if(LevelSetup.mode==1 && mode==1){
                spec.levelCode= "";
                if(level.isLocked()){
                    int type= Level.extractDigit(levelNumber, LevelSetup.sizeGroupIndex);
                    int width= LevelSetup.levelCodeSteps[Level.extractDigit(levelNumber, LevelSetup.splitGroupIndex)];
                    int height= LevelSetup.levelCodeSteps[Level.extractDigit(levelNumber, LevelSetup.splitGroupIndex)];
                    int variant= Level.extractDigit(levelNumber, LevelSetup.levelGroupIndex);
                    int extra= Level.extractDigit(levelNumber, LevelSetup.standardGroupIndexAlt);
                    spec.setupLevelStructureStandardPath(type, variant, extra+variant, width, height, extra%2==1);
                }
                else
                if(level.isCompleted()){
                    // Seeded with the level number, with 60 draws discarded, so each extended
                    // level is rebuilt the same way every time. Changing the discard count or the
                    // draw order changes every such level.
                    Random rnd= new Random(levelNumber);
                    for(int k=0;k<60;k++) rnd.nextInt();
                    int type= LevelSetup.worldFourGroups[Level.extractDigit(levelNumber, LevelSetup.levelGroupIndex)];
                    spec.setupLevelStructureStandardPath(type==408 ? (rnd.nextInt(10)>=5 ? 409 : 408) : type, rnd.nextInt(10), rnd.nextInt(100),
                            rnd.nextInt(3)+1, rnd.nextInt(3)+1, rnd.nextBoolean());
                }
                else
                if(level.isHidden()){
                    Random rnd= new Random(levelNumber);
                    for(int k=0;k<60;k++) rnd.nextInt();
                    int family= Level.extractDigit(levelNumber, LevelSetup.hourglassSizeIndex);
                    spec.setupLevelStructureStandardPath(LevelSetup.worldFourPathGroups[family][Level.extractDigit(levelNumber, LevelSetup.levelGroupIndex)],
                            rnd.nextInt(10), rnd.nextInt(100), rnd.nextInt(3)+1, rnd.nextInt(3)+1, rnd.nextBoolean());
                }
            }
        }
        else
        if(mode==1){
            spec.levelCode= "";
            if(level.isLocked()){
                int type= Level.extractDigit(levelNumber, LevelSetup.sizeGroupIndex);
                int width= Level.extractDigit(levelNumber, LevelSetup.splitGroupIndex);
                int height= Level.extractDigit(levelNumber, LevelSetup.standardGroupIndex);
                spec.setupLevelStructureStandard(type, Level.extractDigit(levelNumber, LevelSetup.levelGroupIndex), width, height);
            }
            else
            if(level.isCompleted()){
                // Same scheme with 30 discarded draws for the non-extended tables.
                Random rnd= new Random(levelNumber);
                for(int k=0;k<30;k++) rnd.nextInt();
                int type= LevelSetup.standardLevelGroups[Level.extractDigit(levelNumber, LevelSetup.levelGroupIndex)];
                if(type==108){
                    if(rnd.nextInt(10)<5) type=108;
                    else type=109;
                }
                spec.setupLevelStructureStandard(type, rnd.nextInt(10), rnd.nextInt(3)+1, rnd.nextInt(3)+1);
            }
            else
            if(level.isHidden()){
                Random rnd= new Random(levelNumber);
                for(int k=0;k<30;k++) rnd.nextInt();
                int family= Level.extractDigit(levelNumber, LevelSetup.hourglassSizeIndex);
                spec.setupLevelStructureStandard(LevelSetup.standardPathGroups[family][Level.extractDigit(levelNumber, LevelSetup.levelGroupIndex)],
                        rnd.nextInt(10), rnd.nextInt(3)+1, rnd.nextInt(3)+1);
            }
        }

        boardSize=spec.spec.size;
        groupCount=spec.spec.repeatCount;
        regions=spec.spec.cells;
        regionCount=spec.spec.maxValue;

        Random random;
        // Mode 2 draws from an unseeded source, so its levels differ on every start. Other modes
        // use the subclass's random source.
        if(playMode==2) random= new Random();
        else random= createRandom(level);

        createCells();
        items=new Island[spec.spec.totalLength];
        generateGrid(spec,random);

        createCellMarks();

        // A region value of -1 turns the cell into kind 1.
        if(regions!=null){
            for(int x=0; x<boardSize.x; x++){
                for(int y=0; y<boardSize.y; y++){
                    if(regions[x][y]==-1) cells[x][y].kind=1;
                } // for y
            } // for x
        } // if regions

        // landCodes holds letter and digit pairs; a trailing single character is ignored. F, M and
        // S give kinds 3, 4 and 2 as single cells, X, Y and Z give kind 1, and X also sets the
        // codeX flag. Z always consumes one random boolean and places its cells only when that
        // boolean is false.
        String land1= spec.pattern.primary;
        while(land1.length()>=2){
            int itype=4;
            boolean singleCell=false,codeZ=false,codeX=false;
            char itypeCode= land1.charAt(0);
            if(itypeCode=='F'){
                singleCell=true;
                itype=3;
            }
            else
            if(itypeCode=='M') singleCell=true;
            else
            if(itypeCode=='S'){
                singleCell=true;
                itype=2;
            }
            else
            if(itypeCode=='X') {
                codeX=true;
                itype=1;
            }
            else
            if(itypeCode=='Y') itype=1;
            else
            if(itypeCode=='Z') {
                codeZ=random.nextBoolean();
                itype=1;
            }
            else {
                Check.verify("Square.startGame map land 1",false);
                itype=-1;
            }

            // The digit is the cell count, for example '3'-'0' gives 3. Only 1 to 9 pass the
            // check.
            n=land1.charAt(1)-'0';
            if(n<=0 || n>9){
                Check.verify("Square.startGame map land 2",false);
            }
            land1=land1.substring(2);
            if(!codeZ){
                ArrayList<TileInfo> landCells= randomCellPath(random,n,singleCell,codeX);
                if(landCells!=null) for(TileInfo ic: landCells) ic.kind= itype;
            } // if codeZ
        } // while land1.length()

        //****** PLACE TREASURES ********************************
        for(int zi=0; zi< spec.pattern.secondary.length(); zi++){
            // Each object code places one object via randomCell. Codes not listed leave command
            // null and place nothing. Only the pirate gets type 11; the others take their type
            // from the kind of the chosen cell.
            char itypeCode= spec.pattern.secondary.charAt(zi);
            int itype = 0;
            TileInfo command = null;
            if(itypeCode=='P'){
                if(pirateCell==null) command= pickRandomCell(random, 98, false, true);
                else{command= getCell(pirateCell); if(command.kind==1) command.kind=2;}
                Check.verify("Square.startGame pirate",command!=null);
                itype=11;
            }
            else
            if(itypeCode=='S')
                command= pickRandomCell(random, 2, false, false);
                else
                    if(itypeCode=='X')
                        command= pickRandomCell(random, 1, false, false);
                        else
                            if(itypeCode=='F')
                                command= pickRandomCell(random, 3, false, false);
                                else
                                    if(itypeCode=='M')
                                        command= pickRandomCell(random, 4, false, false);
                                        else
                                            if(itypeCode=='*')
                                                command= pickRandomCell(random, 99,false,false);
            if(command!=null) {
                if(itype==0) itype=TileInfo.checkObjectType(command.kind);
                command.type=itype;
            }
        } // place treasures

        // Presets run after the random placement and override it. A preset tileKind other than -1
        // overrides the kind 2 set by makeLand.
        if(presetCells!=null) for(PresetCell preset:presetCells) {
            TileInfo cell = getCell(preset.position);
            cell.type = preset.tileType;
            if(preset.makeLand) cell.kind=2;
            if(preset.tileKind!=-1) cell.kind=preset.tileKind;
        } // for preset

        //****** CREATE CLUES FOR ITEMS ********************************
        clues=new ArrayList<Clue>();
        fillLevel(spec);

        // This is the number of clue attempts, not clues; an attempt that yields null adds
        // nothing. Boards with fewer than 8 rows get 30 attempts, others 40, and layer mode 1
        // always gets 40.
        int cycleLength;
        if(boardSize.y<8) cycleLength= 30;
        else cycleLength= 40;
        if(game.currentLayer.units==1) cycleLength= 40;

        Clue randomClue;
        Island anchor,between[],irr;
        int[] ri;
        for(int i=0; i<cycleLength; i++){ // times to create clues
            String clueSet= spec.tileSet.enabledClueSet;
            // Codes are drawn uniformly by position, so a letter repeated in enabledClueSet is
            // drawn more often.
            char itypeCode= clueSet.charAt(random.nextInt(clueSet.length()));
            boolean expected;
            // upper case clue codes are always positive, lower case ones negative with chance 1/3
            if((itypeCode>='A' && itypeCode<='Z') || random.nextInt(3)<=1) expected=true;
            else expected=false;

            randomClue=null;

            itypeCode= Character.toUpperCase(itypeCode);
            switch(itypeCode){
                case 'B': {
                    int rel= (new int[]{2, 1})[random.nextInt(2)];
                    Check.verify("randomClueBetween",rel==2 || rel==1);
                    ri= randomPermutations(random,items.length-1,1); // dont use value 0
                    between= new Island[3];
                    between[0]=items[ri[0]+1];
                    between[1]=items[ri[1]+1];
                    between[2]=items[ri[2]+1];
                    int[] va= new int[3];
                    if(rel==2){
                        va[0]= between[0].cell.position.x;
                        va[1]= between[1].cell.position.x;
                        va[2]= between[2].cell.position.x;
                    } // if
                    else{
                        va[0]= between[0].cell.position.y;
                        va[1]= between[1].cell.position.y;
                        va[2]= between[2].cell.position.y;
                    } // else
                    // Two items sharing the coordinate leave no strict middle, so this attempt
                    // yields no clue.
                    if(va[0]==va[1] || va[0]==va[2] || va[1]==va[2]) break;
                    Arrays.sort(va);
                    int c1,c2;
                    // The middle item becomes the anchor. The two outer items are assigned to
                    // itemB and itemC in random order.
                    if(random.nextBoolean()){c1=0; c2=2;
                    }
                    else{c1=2; c2=0;
                    }
                    randomClue=new Clue();
                    anchor= getClueItem(between,rel,va[1]);
                    g= getClueItem(between,rel,va[c1]);
                    irr= getClueItem(between,rel,va[c2]);
                    randomClue.type= 5;
                    randomClue.itemA= anchor;
                    randomClue.expected=true;
                    randomClue.value= rel;
                    randomClue.itemB= g;
                    randomClue.itemC= irr;
                    randomClue.updateSpecialFlag();

                    break;
                }
                case 'V':
                case 'W': {
                    int landType= Clue.terrainIds[random.nextInt(5)];
                    int direction= (itypeCode=='W') ? (new int[]{4, 3})[random.nextInt(2)] : 0;
                    int groupType= groupCount==1 ? 0 : Island.types[random.nextInt(3)];
                    // The count comes from the solution (showLandInfo true). checkClue later
                    // recounts against the current placements with showLandInfo false.
                    int cnt= countMatches(landType,direction,groupType,true);
                    randomClue=new Clue();
                    randomClue.type=6;
                    randomClue.expected=true;
                    randomClue.value=direction;
                    randomClue.position= landType;
                    randomClue.count= cnt;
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
                    anchor= items[random.nextInt(items.length-1)+1];
                    ArrayList<Island> groups= new ArrayList<Island>();
                    for(Island anchorB: items){
                        if(anchorB.index==anchor.index || anchorB.index==0 ) continue;
                        // == and != share precedence and bind left to right. The region equality
                        // is therefore compared with expected, and only partners whose same-region
                        // status matches expected are kept.
                        if(regions[anchor.cell.position.x][anchor.cell.position.y] == regions[anchorB.cell.position.x][anchorB.cell.position.y] != expected) continue;
                        groups.add(anchorB);
                    } // for anchorB
                    if(groups.size()==0) break;
                    g= groups.get(random.nextInt(groups.size()));
                    randomClue= new Clue();
                    randomClue.type= 9;
                    randomClue.expected= expected;
                    randomClue.itemA= anchor;
                    randomClue.itemB= g;
                    randomClue.regionMap= regions;
                    randomClue.updateSpecialFlag();
                    break;
                }
                case 'Y': { // group clue
                    int landType= groupCount==1 ? 0 : Island.types[random.nextInt(3)];

                    g=null;
                    for(int retry=0;retry<10;retry++){
                        // Up to 10 random picks, which may include item 0. If none matches the
                        // group, the attempt yields no clue.
                        Island candidate= items[random.nextInt(items.length)];
                        if(candidate.matchesGroup(landType)){
                            g=candidate;
                            break;
                        }
                    }
                    if(g==null) break;
                    Point per= g.cell.position;
                    randomClue=new Clue();
                    randomClue.type=8;
                    randomClue.expected=true;
                    // Records the solution cell of the chosen item. The clue then requires that
                    // cell to end up holding an item of the group.
                    randomClue.position=per.x;
                    randomClue.extra=per.y;
                    randomClue.limit=landType;
                    randomClue.updateSpecialFlag();
                    break;
                }
                case 'X': { // cell clue
                    anchor= items[random.nextInt(items.length-1)+1];
                    boolean s4= random.nextBoolean();
                    if(expected){
                        randomClue=new Clue();
                        // A positive cell clue states the anchor's actual x (value 2) or y (value
                        // 1).
                        randomClue.setCellClue(anchor,true, s4 ? 2 : 1, s4 ? anchor.cell.position.x :
                                anchor.cell.position.y );
                    }
                    else{
                        int miss= (s4 ? boardSize.x : boardSize.y) - 1 - 1;
                        int pick= random.nextInt(miss);
                        if(pick!=(s4 ? anchor.cell.position.x : anchor.cell.position.y)) miss= pick;
                        randomClue=new Clue();
                        randomClue.setCellClue(anchor,false, s4 ? 2 : 1, miss );
                    }
                    break;
                }
                default:
                    Check.verify("Square.randomClue",false);
                    break;
            } // switch
            // The subclass hook can reject a generated clue, which leaves this attempt empty.
            if(randomClue!=null && !isClueValid(randomClue)) randomClue=null;
            if(randomClue!=null) clues.add(randomClue);
        } // for i
        finalizeClues(random);

        //*************************** CHECK FOR DETERMINISTIC SOLUTION ***********
        testedClues= 0;
        cluesToTest= 0;
        for(Clue i:clues){
            i.testState=0;
            if(!i.hasSpecialType) cluesToTest++;
        }

        // Reduction pass from the last clue to the first. Each non-special clue gets testState 2,
        // which checkClue always reports as fulfilled, and the solution count is taken without it.
        // Removing index a1 while walking downward leaves every index still to be visited
        // unchanged.
        for(int a1= clues.size()-1; a1>=0; a1--){
            Clue c= clues.get(a1);
            if(c.testState!=0) continue;
            if(c.hasSpecialType){
                c.testState=1;
                continue;
            }
            testedClues++;
            c.testState=2; // hint status
            // Only a count of 1 removes a clue or turns it into a hint. A result of 2 (several
            // solutions) or 3 (search budget ran out) keeps it at testState 1, so a clue is only
            // dropped when uniqueness is proven.
            int solved= checkSolutionCount(spec.pathLimit,spec.branchLimit);
            switch(solved){
                case 0:
                    logClues();
                    Check.verify("Square.startGame SOLUTION_NONE",false);
                    break;
                case 1: // still solvable without this clue
                    if(c.keepAsHint){
                        c.testState=1;
                        c.hiddenHint= true;
                    }
                    else clues.remove(c);
                    break;
                case 2:  c.testState=1; break;
                case 3: // time limit
                    c.testState=1;
                    break;
            } // switch
        } // for a1

        //*************************** SHUFFLE CLUES ***********
        for(int acc=0; acc<200; acc++){
            // 200 random picks, each moved to the end of the list. Clue types 1, 7, 10 and 17 are
            // never moved themselves, so the others shift past them. The list must not be empty,
            // because nextInt(0) throws.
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
        saveGame();
        return true;
    } // startSession

    /**
     * With t2 0, counts items of group d whose cell is of the land kind. Otherwise it counts items
     * of group d lying within range t2 of any cell of that kind, each counted once through the
     * solved flag. showLandInfo true uses the solution, false uses current placements.
     */
    public final int countMatches(int kind,int t2,int d,boolean showLandInfo){
        int numGroupMatch=0;
        Island g;
        if(t2==0){
            for(Island g2: items){
                TileInfo cc= showLandInfo ? g2.cell : g2.reserveCell ;
                if(!g2.matchesGroup(d) || cc==null || !cc.isClueLand(kind)) continue;
                numGroupMatch++;
            }
            return numGroupMatch;
        }
        for(Island i: items) i.solved=false;
        for(int x=0; x< boardSize.x; x++) {
            for(int y=0; y< boardSize.y; y++){
                Point e = new Point(x, y);
                if(!getCell(e).isClueLand(kind)) continue;
                for (Point a : getRangePoints(e, t2)) {
                    TileInfo pc= getCell(a);
                    g= showLandInfo ? pc.solutionItem : pc.placedItem;
                    if(g==null || !g.matchesGroup(d)) continue;
                    g.solved=true;
                } // for a
            } // for y
        } // for x
        for(Island a3: items) if(a3.solved) numGroupMatch++;
        return numGroupMatch;
    }// countMatches

    // 0: no solution, 1: single solution, 2: several solutions, 3: search gave up
    public final int checkSolutionCount(int pathLimit,int variant){
        // All items are taken off the board first, so the search starts from an empty board. Any
        // player placements are lost.
        for(Island i:items) BaseEngine.removeItem(i);

        solutionCount= 0;
        recursionCount=0;
        solveRecursive(pathLimit,variant,items.length);

        // The budget check comes before the solution count. A search that ran out reports 3 even
        // if it had already found a solution.
        if(recursionCount>=100) return 3;
        if(solutionCount==0) return 0;
        if(solutionCount==1) return 1;
        return 2;
    } // checkSolutionCount

    /**
     * d is the number of items still unplaced. Each call allows a budget of 100 calls in total,
     * counted in recursionCount. It stops once a second solution is found, because callers only
     * need to know none, one or several.
     */
    public final void solveRecursive(int pathLimit,int variant,int d){
        recursionCount++;
        if(recursionCount>=100) return;

        if(d==0) {solutionCount++; return;}
        for(Island g: items){
            // Candidate lists are rebuilt only for unplaced items. A cell is a candidate when the
            // trial placement succeeds and checkClues(2) returns nonzero.
            if(g.reserveCell!=null) continue;
            g.moves=new ArrayList<TileInfo>();
            for(int x=0; x< boardSize.x; x++) {
                for(int y=0; y< boardSize.y; y++){
                    TileInfo pc= getCell(new Point(x,y));
                    if(!isPlacementAllowed(g,pc)) continue;
                    if (BaseEngine.tryPlaceItem(g,pc)){
                        if(checkClues(2)!=0) g.moves.add(pc);
                        BaseEngine.removeItem(g);
                    }
                }
            }
        } // for moves
        // continue with the item that has the fewest possible places
        Island min= null;
        // Choosing the item with the fewest candidates first keeps branching low. An item with
        // zero candidates ends this branch with no solution.
        for(Island i: items){
            if(i.reserveCell!=null) continue;
            if(min==null) min=i;
            if(i.moves.size()<min.moves.size()) min=i;
        }
        Check.verify("Square.existSolutionRecursion MIN", min!=null);
        if(min.moves.size()==0) return;
        // Forcing recursionCount to 100 makes checkSolutionCount report 3. startSession sets
        // pathLimit to 1000, so this only applies while more than 1000 items remain.
        if(d>pathLimit && min.moves.size()>variant){
            recursionCount= 100;
            return;
        }
        for(TileInfo m: min.moves){
            if(!BaseEngine.tryPlaceItem(min,m)) {
                Check.verify("Square.existSolutionRecursion REC 1",false);
            }
            solveRecursive(pathLimit,variant,d-1);
            BaseEngine.removeItem(min);
            if(solutionCount>=2 || recursionCount>=100) return;
        } // for moves
    } // solveRecursive

    /**
     * Range codes follow checkRelation. Points are not clipped to the board, so a cell on the edge
     * yields coordinates such as -1.
     */
    public final ArrayList<Point> getRangePoints(Point a,int t2){
        ArrayList<Point> nn= new ArrayList<Point>();
        switch(t2){
            case 0: nn.add(new Point(a.x,a.y)); break;
            case 1: for(int x=0; x<boardSize.x; x++) nn.add(new Point(x,a.y)); break;
            case 2: for(int y=0; y<boardSize.y; y++) nn.add(new Point(a.x,y)); break;
            case 3: for(int x=-1; x<=1; x++) for(int y=-1; y<=1; y++) nn.add(new Point(a.x+x,a.y+y)); break;
            case 4:
                nn.add(new Point(a.x,a.y)); nn.add(new Point(a.x+1,a.y)); nn.add(new Point(a.x-1,a.y));
                nn.add(new Point(a.x,a.y+1)); nn.add(new Point(a.x,a.y-1));
                break;
            case 5:
                nn.add(new Point(a.x,a.y)); nn.add(new Point(a.x+1,a.y+1)); nn.add(new Point(a.x+1,a.y-1));
                nn.add(new Point(a.x-1,a.y+1)); nn.add(new Point(a.x-1,a.y-1));
                break;
            case 6: for(int x=a.x+1; x<boardSize.x; x++) for(int y=0; y<boardSize.y; y++) nn.add(new Point(x,y)); break;
            case 7: for(int x=0; x<boardSize.x; x++) for(int y=a.y+1; y<boardSize.y; y++) nn.add(new Point(x,y)); break;
            default:
                Check.verify("Square.getRangePoints",false);
                break;
        }
        return nn;
    } // getRangePoints

    public final void logClues(){
        Log.d("logClues","*** START *****************");
        for(Clue a: clues){
            String b=a.expected ? " = " : " <> ";
            String c;
            switch(a.type){
                case 1: c=Clue.clueDirectionNames[a.value]+" "+a.position+b+a.count+" (group "+a.limit+")"; break;
                case 2: c=a.itemA.index+b+Clue.clueDirectionNames[a.value]+" "+a.position; break;
                case 3: c=a.itemA.index+b+Clue.clueDirectionNames[a.value]+" "+Clue.terrainNames[a.position]; break;
                case 4: c=a.itemA.index+b+Clue.clueDirectionNames[a.value]+" "+a.itemB.index; break;
                case 5:
                    c=Clue.clueDirectionNames[a.value]+ b +a.itemB.index+"-"+a.itemA.index+"-"+a.itemC.index; break;
                case 6: c=Clue.terrainNames[a.position]+b+Clue.clueDirectionNames[a.value]+" "+a.count+" (group "+a.limit+")"; break;
                case 7: c=b+" "+a.count+" (group "+a.limit+", split count "+a.regionCount+")"; break;
                case 8:
                    c= Clue.rangeLabel(2, a.position)+Clue.rangeLabel(1, a.extra)+b+"? (group "+a.limit+")"; break;
                case 9:  c=a.itemA.index+" split "+b+ a.itemB.index; break;
                case 10:  c="path structure (value "+a.position+", itemGroup "+a.limit+", "+b+")" ; break;
                case 11:  c=a.itemA.index+" path middle (value "+a.position+", "+b+")" ; break;
                case 12:  c=a.itemA.index+" path end (value "+a.position+", "+b+")" ; break;
                case 13:  c=a.itemA.index+" after start (value "+a.position+", "+b+")" ; break;
                case 14:  c=a.itemA.index+" after "+a.itemB.index+" (value "+a.position+", "+b+")" ; break;
                case 15:
                case 16:
                    c=a.itemA.index+" step ["+a.stepOffset.x+", "+a.stepOffset.y+"] (value "+a.position+", "+b+")" ; break;
                case 17: c="path split (count "+a.count+", itemGroup "+a.limit+", "+ b+")" ; break;
                default: c="???"; break;
            } // switch
            Log.d("logClues", Clue.clueTypeNames[a.type]+ " --> " +c+" ["+Clue.resultNames[a.result]+", "+Clue.stateNames[a.testState]+"] "+(a.hiddenHint ? "HINT" : ""));
        }
        Log.d("logClues","*** END *******************");
    } // logClues

    /**
     * Collects every ordered pair of distinct items other than item 0 that satisfies the relation,
     * so both (a,b) and (b,a) can appear. Returns null when no pair qualifies.
     */
    public final Clue randomRelationClue(Random random, int r, boolean expected){
        ArrayList<Clue> list= new ArrayList<Clue>();
        for(Island a: items){
            for(Island b: items){
                if(a.index==0 || b.index==0 || a==b) continue;
                if(!checkRelation(a.cell.position,b.cell.position,r,expected)) continue;
                Clue tempClue=new Clue();
                tempClue.type=4;
                tempClue.itemA=a;
                tempClue.expected=expected;
                tempClue.value=r;
                tempClue.itemB=b;
                tempClue.updateSpecialFlag();
                list.add(tempClue);
            } // for b
        } // for a
        if(list.size()==0) return null;
        Clue tempClue=list.get(random.nextInt(list.size()));
        return tempClue;
    } // randomRelationClue

    /**
     * t is a bit mask: bit 1 allows kinds 0 to 3, bit 4 allows kinds 4 to 8, 10 and 11, and kind 9
     * is never chosen. A cell of kind -1 counts as kind 3. A negative clue picks a kind absent
     * from the range.
     */
    public final Clue randomIslandClue(Random random,int t, int relationDirection, boolean expected){
        int v= random.nextInt(items.length-1)+1;
        Island a;
        a= items[v];
        ArrayList<Point> times= getRangePoints(a.cell.position,relationDirection);
        boolean cheatSheet[]= new boolean[Clue.landCount];
        for(int i=0;i<Clue.landCount;i++) cheatSheet[i]=false;
        for(Point vc:times){
            TileInfo c= getCell(vc);
            if(c.kind==-1){ cheatSheet[3]=true; continue; }
            for(int i=0;i<Clue.landCount;i++) if(c.isClueLand(i)) cheatSheet[i]=true;
        } // for vc
        ArrayList<Integer> land1List= new ArrayList<Integer>();
        for(int i=0;i<Clue.landCount;i++){
            switch(i){
                case 0: case 1: case 2: case 3:
                    if((t&1)==0) continue; break;
                case 4: case 5: case 6: case 7: case 8: case 10: case 11:
                    if((t&4)==0) continue; break;
                case 9:
                    continue;
                default: Check.verify("Square.randomClueIsland", false); break;
            } // switch
            if(cheatSheet[i]!=expected) continue;
            land1List.add(i);
        } // for i
        if(land1List.size()==0) return null;
        int r= land1List.get(random.nextInt(land1List.size()));
        Clue tempClue=new Clue();
        tempClue.setGroupClue(a,expected,relationDirection,r);
        return tempClue;
    } // randomIslandClue

    // result: 0 violated, 1 fulfilled, 2 still open
    @Override public final void checkClue(Clue clue){
        int state= 1;
        if(clue.testState==2 || clue.hiddenHint){
            clue.result=1;
            return;
        }
        clue.result=2;
        switch(clue.type){
            case 1: {
                int n=0;
                if(clue.value==2){
                    for(int y=0; y<boardSize.y; y++){
                        Island g= getCell(new Point(clue.position,y)).placedItem;
                        if(g!=null && g.matchesGroup(clue.limit)) n++;
                    }
                }
                else{
                    for(int x=0; x<boardSize.x; x++){
                        Island g= getCell(new Point(x,clue.position)).placedItem;
                        if(g!=null && g.matchesGroup(clue.limit)) n++;
                    }
                }
                // Row or column count: fewer matches is still open, an exact match is fulfilled,
                // more is violated. With count 2, n=1 gives 2, n=2 gives 1 and n=3 gives 0.
                if(n<clue.count) state=2;
                else if(n!=clue.count) state=0;
                clue.result=state;
                break;
            }
            case 2: {
                TileInfo c= clue.itemA.reserveCell;
                if(c==null) return;
                if(clue.value==2){
                    clue.result= (clue.position==c.position.x) != clue.expected ? 0 : state;
                    break;
                }
                clue.result= (clue.position==c.position.y) != clue.expected ? 0 : state;
                break;
            }
            case 3: {
                TileInfo c= clue.itemA.reserveCell;
                if(c==null) return;
                for(Point p: getRangePoints(c.position,clue.value)){
                    if(getCell(p).isClueLand(clue.position)){
                        clue.result= clue.expected ? 1 : 0;
                        return;
                    }
                }
                clue.result= !clue.expected ? 1 : 0;
                break;
            }
            case 4: {
                TileInfo c= clue.itemA.reserveCell;
                if(c!=null){
                    TileInfo c1= clue.itemB.reserveCell;
                    if(c1!=null){
                        clue.result= checkRelation(c.position,c1.position,clue.value,clue.expected) ? 1 : 0;
                        break;
                    }
                }
                return;
            }
            case 5: {
                TileInfo c= clue.itemA.reserveCell;
                TileInfo c1= clue.itemB.reserveCell;
                TileInfo c2= clue.itemC.reserveCell;
                if(c!=null && c1!=null && c2!=null){
                    int middle= clue.value==2 ? c.position.x : c.position.y;
                    int first= clue.value==2 ? c1.position.x : c1.position.y;
                    int last= clue.value==2 ? c2.position.x : c2.position.y;
                    // Fulfilled only when the middle item lies strictly between the other two, in
                    // either order. For example first=1, middle=3, last=5 and first=5, middle=3,
                    // last=1 both give 1, while middle=1 or any equal coordinate gives 0.
                    clue.result= (first>=middle || middle>=last) && (last>=middle || middle>=first) ? 0 : state;
                    break;
                }
                clue.result=2;
                break;
            }
            case 6: {
                int n= countMatches(clue.position,clue.value,clue.limit,false);
                if(n<clue.count) state=2;
                else if(n!=clue.count) state=0;
                clue.result=state;
                break;
            }
            case 7: {
                // Counts placed items of the group per region. Region values must lie in
                // 0..splitCount-1. With splitCount 3 and count 2: {2,2,2} is fulfilled, {2,3,1} is
                // violated and {2,2,1} is open.
                int m= clue.regionCount;
                int[] counts= new int[m];
                for(Island g: items){
                    if(g.reserveCell!=null && g.matchesGroup(clue.limit)){
                        Point p= g.reserveCell.position;
                        counts[clue.regionMap[p.x][p.y]]++;
                    }
                }
                int min= items.length;
                int max= 0;
                for(int i=0; i<m; i++){
                    int v= counts[i];
                    if(min>v) min=v;
                    if(max<v) max=v;
                }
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
                Island g= getCell(new Point(clue.position,clue.extra)).placedItem;
                // An empty target cell stays open while any matching item is unplaced. It becomes
                // violated only when none is left to fill it.
                if(g==null){
                    for(Island item: items){
                        if(item.matchesGroup(clue.limit) && item.reserveCell==null){
                            clue.result=2;
                            return;
                        }
                    }
                    clue.result=0;
                    break;
                }
                clue.result= g.matchesGroup(clue.limit) ? 1 : 0;
                break;
            }
            case 9: {
                TileInfo c= clue.itemA.reserveCell;
                if(c!=null){
                    TileInfo c1= clue.itemB.reserveCell;
                    if(c1!=null){
                        boolean sameRegion= clue.regionMap[c.position.x][c.position.y]==clue.regionMap[c1.position.x][c1.position.y];
                        clue.result= clue.expected != sameRegion ? 0 : state;
                        break;
                    }
                }
                clue.result=2;
                break;
            }
            case 10: case 11: case 12: case 13: case 14: case 15: case 16: case 17:
                checkPathClue(clue);
                break;
            default:
                Check.verify("IslandLogicEngine.checkClue",false);
                break;
        } // switch
    } // checkClue
} // LogicEngine
