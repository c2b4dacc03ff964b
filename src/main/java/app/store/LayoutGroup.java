/*
 * A node group whose layout and input behaviour depend on a mode fixed by the chosen constructor,
 * with target holding a different type per mode. Mode 0 fits or grows its frame to its children
 * according to direction bits, re-anchors, then refreshes each widget in its target list. Mode 1
 * sizes clue views and packs each into the first free slot of the area, then grows the frame to
 * fit. Mode 2 keeps the default layout but turns release events and pausing into messages and a
 * tutorial dialog on a GameScreen.
 */
package app.store;

import island.logic.Clue;
import island.logic.ClueListLayer;
import island.logic.GameScreen;
import island.logic.PathClueView;
import island.logic.GameDialog;

import java.util.ArrayList;

// mode 0: fits its bounds to the children, mode 1: packs children into free slots, mode 2: tutorial prompt
public final class LayoutGroup extends NodeGroup {
    public final int mode;

    /**
     * For mode 0 a set of edge bits, for mode 1 the packing direction, for mode 2 which prompt
     * this is; it is not final and may be changed after construction.
     */
    public int direction;
    public final Object target;

    public LayoutGroup(GameAppBase context) {
        super(context);
        mode = 0;
        direction = 0;
        target = new ArrayList<>();
    }

    @Override
    public void refreshRect() {
        switch (mode) {
            case 1:
                computeRect();
                Rect rect = this.frame.clone();
                float width = rect.width();
                float height = rect.height();
                // Children get a width of edge times the parent width; the smaller 0.27 applies
                // when the frame is short for its width or more than nine clues accept answers.
                // Example: width 1 and height 0.5 give 0.5 / 0.165, about 3.03, below 3.05, so
                // 0.27 is used.
                float edge = 0.33f;
                if (height / (width * edge / 2) < 3.05f || ((ArrayList<Clue>) ((ClueListLayer) target).puzzle.board
                        .clues).stream().filter(Clue::allowsAnswer).count() > 9) {
                    edge = 0.27f;
                }
                for (WidgetView view : children) {
                    // Path clue views of path type 3 get three quarters of the usual size.
                    if (view instanceof PathClueView && ((PathClueView) view).pathType == 3) {
                        view.setSizeInParentByWidth(edge * 0.75f, edge * 0.75f);
                    } else {
                        view.setSizeInParentByWidth(edge, edge);
                    }
                }
                // Runs after sizing; the placement below reads the child frames it leaves.
                super.refreshRect();

                float horSpace = 0, verSpace = 0;
                final boolean vertical = direction == 2;
                horSpace = (vertical ? this.frame.clone().width() : this.frame.clone().height()) * 0;
                verSpace = (vertical? this.frame.clone().width() : this.frame.clone().height()) * 0;
                ArrayList<PointF> availPos = new ArrayList<>();
                availPos.add(new PointF(this.frame.clone().left, this.frame.clone().top));
                for (WidgetView child : children) {
                    // The dirty flag is reused here to mark children already placed; clearing it
                    // first means the overlap test only sees children placed in this pass.
                    child.dirty = false;
                }

                for (WidgetView child : children) {
                    PointF finalPos = null;
                    for (PointF pos : availPos) {
                        Rect frame = child.frame.clone();
                        frame.moveTo(pos.x, pos.y);
                        // With zero spacing these lines shrink the test frame by 0.01 on each
                        // side, so a child that only touches a placed neighbour does not count as
                        // overlapping it.
                        frame.left -= horSpace - 0.01f;
                        frame.right += horSpace - 0.01f;
                        frame.normalize();
                        frame.top -= verSpace - 0.01f;
                        frame.bottom += verSpace - 0.01f;
                        frame.normalize();
                        // Slots that would push the child past the bottom edge (direction 1) or
                        // the right edge (direction 2) of the frame are rejected.
                        if (direction == 1 && frame.bottom - verSpace > this.frame.clone().bottom) {
                            continue;
                        }
                        if (direction == 2 && frame.right - horSpace > this.frame.clone().right) {
                            continue;
                        }
                        boolean occupied = false;
                        for (WidgetView other : children) {
                            if (other.dirty) {
                                Rect otherFrame = other.frame.clone();
                                if (otherFrame.right > frame.left && otherFrame.left < frame.right &&
                                        otherFrame.bottom > frame.top && otherFrame.top < frame.bottom) {
                                    occupied = true;
                                    break;
                                }
                            }
                        }
                        if (occupied) {
                            continue;
                        }
                        // Direction 2 prefers the highest slot and then the leftmost; other
                        // directions prefer the leftmost and then the highest, with small
                        // tolerances so nearly equal coordinates tie. Example for direction 1: of
                        // slots (0, 0.33) and (0.33, 0) the first wins, so a column fills downward
                        // before the next starts.
                        if (direction == 2) {
                            if (finalPos == null || pos.y < finalPos.y - 0.005f ||
                                    (Math.abs(pos.y - finalPos.y) < 0.01f && pos.x < finalPos.x)) {
                                finalPos = pos;
                            }
                        } else {
                            if (finalPos == null || pos.x < finalPos.x - 0.005f ||
                                    (Math.abs(pos.x - finalPos.x) < 0.01f && pos.y < finalPos.y)) {
                                finalPos = pos;
                            }
                        }
                    }
                    // No slot fits, so the child starts at the frame's origin pushed past the
                    // furthest bottom edge (direction 2) or right edge of all placed children.
                    if (finalPos == null) {
                        finalPos = new PointF(this.frame.clone().left, this.frame.clone().top);
                        for (WidgetView other : children) {
                            if (other.dirty) {
                                if (vertical) {
                                    if (other.frame.clone().bottom + verSpace > finalPos.y) {
                                        finalPos.y = other.frame.clone().bottom + verSpace;
                                    }
                                } else {
                                    if (other.frame.clone().right + horSpace > finalPos.x) {
                                        finalPos.x = other.frame.clone().right + horSpace;
                                    }
                                }
                            }
                        }
                    } else {
                        // A used slot is removed so no second child lands there; the fallback
                        // point was never in the list.
                        availPos.remove(finalPos);
                    }
                    child.moveTo(finalPos.x, finalPos.y);
                    child.dirty = true;
                    Rect childFrame = child.frame.clone();
                    // Each placed child adds three slots: to its right, below it, and the start of
                    // the next row (direction 2) or column (otherwise) past its far edge.
                    if (vertical) {
                        availPos.add(new PointF(childFrame.right + horSpace, childFrame.top));
                        availPos.add(new PointF(childFrame.left, childFrame.bottom + verSpace));
                        availPos.add(new PointF(this.frame.clone().left, childFrame.bottom + verSpace));
                    } else {
                        availPos.add(new PointF(childFrame.left, childFrame.bottom + verSpace));
                        availPos.add(new PointF(childFrame.right + horSpace, childFrame.top));
                        availPos.add(new PointF(childFrame.right + horSpace, this.frame.clone().top));
                    }
                }

                Rect childRect = getChildrenBounds();
                if (childRect != null) {
                    // The frame only grows, downward for direction 2 and rightward otherwise, so
                    // children placed by the fallback stay inside it.
                    if (direction == 2)  // expand down
                    {
                        if (childRect.bottom > this.frame.clone().bottom) {
                            rect = this.frame.clone();
                            rect.bottom = childRect.bottom;
                            rect.normalize();
                            initRect(rect);
                        }
                    } else {
                        if (childRect.right > this.frame.clone().right) {
                            rect = this.frame.clone();
                            rect.right = childRect.right;
                            rect.normalize();
                            initRect(rect);
                        }
                    }
                }
                return;
            case 2:
            default:
                super.refreshRect();
                return;
            case 0:
                super.refreshRect();
                Rect newRect = this.getChildrenBounds();
                if (newRect != null) {
                    Rect frame = this.frame.clone();
                    // Bits 1, 2, 4 and 8 set the left, right, top and bottom edges to the
                    // children's bounds outright; bits 16, 32, 64 and 128 move the same edges only
                    // outward. Example: with bit 16 and a left of 0.2, children starting at 0.1
                    // move left to 0.1, while children starting at 0.3 leave it at 0.2.
                    if ((direction & 1) != 0 || ((direction & 16) != 0 && frame.left > newRect.left))
                        frame.left = newRect.left;
                    if ((direction & 2) != 0 || ((direction & 32) != 0 && frame.right < newRect.right))
                        frame.right = newRect.right;
                    if ((direction & 4) != 0 || ((direction & 64) != 0 && frame.top > newRect.top))
                        frame.top = newRect.top;
                    if ((direction & 8) != 0 || ((direction & 128) != 0 && frame.bottom < newRect.bottom))
                        frame.bottom = newRect.bottom;
                    initRect(frame);
                }
                this.applyAnchor();
                for (WidgetView view : children) {
                    view.applyAnchor();
                }
                // Listed widgets refresh last, after this group's frame and anchors are final.
                for (WidgetView view : (ArrayList<WidgetView>) target) {
                    view.refreshRect();
                }
        }
    }

    public LayoutGroup(ClueListLayer target, GameAppBase context) {
        super(context);
        this.target = target;
        direction = 1;
        mode = 1;
    }

    @Override
    public boolean handleEvent(InputEvent event) {
        switch (mode) {
            case 2:
                if (InputEvent.isRelease(event)) {
                    // Only a release whose touch id matches this prompt, -101 for direction 0 and
                    // -102 otherwise, posts -1481; every event still goes to the base handler.
                    if (event.touchId == (direction == 0 ? -101 : -102)) {
                        ((GameScreen) target).postMessage(-1481);
                    }
                }
                return super.handleEvent(event);
            default:
                return super.handleEvent(event);
        }
    }

    @Override
    public void onPause() {
        switch (mode) {
            case 2:
                if (direction == 1) {
                    GameScreen screen = (GameScreen) target;
                    // Only direction-1 prompts react to pausing, and only when tryAcquire on
                    // firstPathGameCounter succeeds.
                    if (screen.firstPathGameCounter.tryAcquire()) {
                        screen.lastGameOption.setInt(0);
                        screen.pendingLevel = 1;
                        HelpDialog menu = new GameDialog(owner);
                        menu.addLabel("Island Walk", false, 0);
                        menu.addTextBlock("new_game_tutorial", true, 1, menu.defaultTextSpace);
                        ThemedButton button = new ThemedButton(owner, 2);
                        button.labelAlign = 1;
                        button.setText("tutorial", true);
                        button.setClickMessage(6001);
                        button.setSizeInParentByWidth(0.8f, 0.16f);
                        button.alignCenterX();
                        menu.pushPage(button);
                        menu.closeOnOutsideTap = false;
                        menu.ignoreBack = true;
                        menu.show();
                    }
                }
            default:
        }
        return;
    }

    public LayoutGroup(GameScreen target, GameAppBase context, int direction) {
        super(context);
        mode = 2;
        this.target = target;
        this.direction = direction;
    }
}
