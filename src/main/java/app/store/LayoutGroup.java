package app.store;

import island.logic.Clue;
import island.logic.ClueListLayer;
import island.logic.GameScreen;
import island.logic.PathClueView;
import island.logic.SlotMenu;

import java.util.ArrayList;

// mode 0: fits its bounds to the children, mode 1: packs children into free slots, mode 2: tutorial prompt
public final class LayoutGroup extends NodeGroup {
    /**
     * Selects the behaviour of every override; each constructor fixes it together with the type
     * stored in target.
     */
    public final int mode;

    public int direction;
    /**
     * Its type depends on mode: a list of WidgetView for mode 0, a ClueListLayer for mode 1 and a
     * GameScreen for mode 2. The casts below rely on this.
     */
    public final Object target;

    public LayoutGroup(GameAppBase context) {
        super(context);
        mode = 0;
        direction = 0;
        target = new ArrayList<>();
    }

    @Override
    public void refreshRect() {
        // Mode 2 falls into default and only uses the base layout.
        switch (mode) {
            case 1:
                computeRect();
                Rect rect = this.frame.clone();
                float w = rect.width();
                float h = rect.height();
                // Edge length shared by the packed children. It drops to 0.27 when the group is
                // short for its width or more than nine clues accept an answer. For example, width
                // 1 and height 0.5 give 0.5 / 0.165 = 3.03, which is below 3.05.
                float s = 0.33f;
                if (h / (w * s / 2) < 3.05f || ((ArrayList<Clue>) ((ClueListLayer) target).gameState.board
                        .clues).stream().filter(Clue::allowsAnswer).count() > 9) {
                    s = 0.27f;
                }
                for (WidgetView v : children) {
                    if (v instanceof PathClueView && ((PathClueView) v).pathType == 3) {
                        // Path clues of type 3 get three quarters of the size, 0.2475 or 0.2025.
                        v.setSizeInParentByWidth(s * 0.75f, s * 0.75f);
                    } else {
                        v.setSizeInParentByWidth(s, s);
                    }
                }
                // Runs after the sizes are set, so the base layout sees the new child sizes.
                super.refreshRect();

                // Both spacings always come out as 0, because they are multiplied by 0.
                float horSpace = 0, verSpace = 0;
                final boolean vertical = direction == 2;
                horSpace = (vertical ? this.frame.clone().width() : this.frame.clone().height()) * 0;
                verSpace = (vertical? this.frame.clone().width() : this.frame.clone().height()) * 0;
                ArrayList<PointF> availPos = new ArrayList<>();
                // Candidate top-left corners. Packing starts from the group's own corner.
                availPos.add(new PointF(this.frame.clone().left, this.frame.clone().top));
                for (WidgetView o : children) {
                    // dirty marks children that are already placed in this pass. Only those count
                    // in the overlap test.
                    o.dirty = false;
                }

                for (WidgetView child : children) {
                    PointF finalPos = null;
                    for (PointF pos : availPos) {
                        Rect frame = child.frame.clone();
                        frame.moveTo(pos.x, pos.y);
                        // With the spacing at 0, this shrinks the probe by 0.01 on each side.
                        // Children that only touch edges therefore do not count as overlapping.
                        frame.left -= horSpace - 0.01f;
                        frame.right += horSpace - 0.01f;
                        frame.normalize();
                        frame.top -= verSpace - 0.01f;
                        frame.bottom += verSpace - 0.01f;
                        frame.normalize();
                        // Direction 1 packs column by column, so a slot that would cross the
                        // bottom edge is skipped.
                        if (direction == 1 && frame.bottom - verSpace > this.frame.clone().bottom) {
                            continue;
                        }
                        if (direction == 2 && frame.right - horSpace > this.frame.clone().right) {
                            continue;
                        }
                        boolean occuppied = false;
                        for (WidgetView other : children) {
                            if (other.dirty) {
                                Rect r = other.frame.clone();
                                if (r.right > frame.left && r.left < frame.right &&
                                        r.bottom > frame.top && r.top < frame.bottom) {
                                    occuppied = true;
                                    break;
                                }
                            }
                        }
                        if (occuppied) {
                            continue;
                        }
                        // Direction 2 prefers the topmost slot, then the leftmost. Otherwise the
                        // leftmost wins, then the topmost. Coordinates within 0.005 to 0.01 of
                        // each other count as the same row or column.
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
                    // No free slot fits. The child goes past the furthest placed bottom edge when
                    // direction is 2, or past the furthest right edge otherwise.
                    if (finalPos == null) {
                        finalPos = new PointF(this.frame.clone().left, this.frame.clone().top);
                        for (WidgetView other : children) {
                            if (other.dirty) {
                                if (vertical) {
                                    if (other.frame.clone().bottom + verSpace > finalPos.y) {
                                        finalPos.y = (float) (other.frame.clone().bottom + verSpace);
                                    }
                                } else {
                                    if (other.frame.clone().right + horSpace > finalPos.x) {
                                        finalPos.x = (float) (other.frame.clone().right + horSpace);
                                    }
                                }
                            }
                        }
                    } else {
                        // A used corner is dropped so no later child lands on it.
                        availPos.remove(finalPos);
                    }
                    child.moveTo(finalPos.x, finalPos.y);
                    child.dirty = true;
                    Rect childFrame = child.frame.clone();
                    // Each placed child adds corners to its right and below it, plus one at the
                    // group's left or top edge. These let later children start a new row or
                    // column.
                    if (vertical) {
                        availPos.add(new PointF((float) (childFrame.right + horSpace), (float) (childFrame.top)));
                        availPos.add(new PointF((float) (childFrame.left), (float) (childFrame.bottom + verSpace)));
                        availPos.add(new PointF(this.frame.clone().left, (float) (childFrame.bottom + verSpace)));
                    } else {
                        availPos.add(new PointF((float) (childFrame.left), (float) (childFrame.bottom + verSpace)));
                        availPos.add(new PointF((float) (childFrame.right + horSpace), (float) (childFrame.top)));
                        availPos.add(new PointF((float) (childFrame.right + horSpace), this.frame.clone().top));
                    }
                }

                // The group only grows to cover children that ran past its bottom (direction 2) or
                // right edge. It never shrinks.
                Rect childRect = getChildrenBounds();
                if (childRect != null) {
                    if (direction == 2)  // expand down
                    {
                        if (childRect.bottom > this.frame.clone().bottom) {
                            rect = this.frame.clone();
                            rect.bottom = (float) childRect.bottom;
                            rect.normalize();
                            initRect(rect);
                        }
                    } else {
                        if (childRect.right > this.frame.clone().right) {
                            rect = this.frame.clone();
                            rect.right = (float)  childRect.right;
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
                    // Bits 1, 2, 4 and 8 always snap the left, right, top and bottom edge to the
                    // children. Bits 16, 32, 64 and 128 move that edge only when the children
                    // reach beyond it. For example, direction 2 | 64 always snaps the right edge
                    // and moves the top only outward.
                    if ((direction & 1) != 0 || ((direction & 16) != 0 && frame.left > (float)  newRect.left))
                        frame.left = (float)  newRect.left;
                    if ((direction & 2) != 0 || ((direction & 32) != 0 && frame.right < (float)  newRect.right))
                        frame.right = (float)  newRect.right;
                    if ((direction & 4) != 0 || ((direction & 64) != 0 && frame.top > (float)  newRect.top))
                        frame.top = (float)  newRect.top;
                    if ((direction & 8) != 0 || ((direction & 128) != 0 && frame.bottom < (float)  newRect.bottom))
                        frame.bottom = (float)  newRect.bottom;
                    initRect(frame);
                }
                // Anchors are applied after the resize so they see the final bounds.
                this.applyAnchor();
                for (WidgetView v : children) {
                    v.applyAnchor();
                }
                // Dependent views are refreshed last, against this group's finished rect.
                for (WidgetView v : (ArrayList<WidgetView>) target) {
                    v.refreshRect();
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
                // Only a release with the touch id for this prompt's direction posts the message.
                // The base handler runs in every case.
                if (InputEvent.isRelease(event)) {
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
                // Only the direction 1 prompt does anything when paused, and only while hints are
                // enabled.
                if (direction == 1) {
                    GameScreen screen = (GameScreen) target;
                    if (screen.hintPreferences.tryAcquire()) {
                        screen.difficultyOption.setInt(0);
                        screen.pendingLevel = 1;
                        HelpDialog menu = new SlotMenu(owner);
                        menu.addLabel("Island Walk", false, 0);
                        menu.addTextBlock("new_game_tutorial", true, 1, menu.defaultTextSpace);
                        Button2 button2 = new Button2(owner, 2);
                        button2.state = 1;
                        button2.setText("tutorial", true);
                        button2.setClickMessage(6001);
                        button2.setSizeInParentByWidth(0.8f, 0.16f);
                        button2.alignCenterX();
                        menu.pushPage(button2);
                        // The menu is shown without a backdrop and cannot be cancelled, leaving
                        // the tutorial button as its action.
                        menu.backdropVisible = false;
                        menu.hideBackdrop = true;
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
