/*
 * Hosts one content view that scrolls along a single axis, moved directly or through an optional
 * scroll bar, and keeps gliding after release. handleEvent drives the touch state in scrollState
 * (1 none, 2 maybe, 3 active): a press on the content waits until it has moved far enough, while a
 * press on the track becomes active at once. Releasing sets inertiaVelocity and arms the short
 * inertiaTimer. Each time the timer expires, tick either pulls overscrolled content back toward
 * the edges or moves it by the decaying velocity, rearming the timer while motion remains.
 * updateScrollBar then sizes the thumb to the visible fraction of the content.
 */
package app.store;

import android.view.MotionEvent;

import debug.Check;

public class ScrollableView extends NodeGroup
{
    /**
     * The code below tests only axis == 1, so any other value behaves as vertical.
     */
    public final int axis; // 1 for horizontal, 2 for vertical

    public WidgetView contentView = null;
    public NodeGroup scrollTrack = null;
    public WidgetView thumb = null;

    public boolean canScroll = false;
    public boolean passThrough = false;

    /**
     * Mode 1 keeps the scrolled fraction of the content on resize and mode 2 keeps the scrolled
     * distance; other values leave the content where layout put it.
     */
    public int resizeMode = 1;

    /**
     * 1 means none, 2 means maybe (a touch on the content that has not yet moved far enough), 3
     * means active.
     */
    public int scrollState = 1;
    /**
     * True while the finger moves the content itself. False while it moves the thumb, which moves
     * the content the opposite way, scaled by content length over track length.
     */
    public boolean dragContent = true;
    public float dragStartPos = 0.f;
    public float startOffset = 0.f;
    public float lastPos = 0.f;
    /**
     * Holds the axis movement of the last move event and is reused on release as the inertia
     * velocity.
     */
    public float dragDelta = 0.f;

    public Delay inertiaTimer = null;
    public float inertiaVelocity = 0.f;

    public ScrollableView(GameAppBase app, int axis)
    {
        super(app);
        this.axis = axis;
        contentView = null;
        scrollTrack = null;
        thumb = null;
        canScroll = false;
        passThrough = false;
        resizeMode = 1;
        scrollState = 1;
        dragContent = true;
        dragStartPos = 0.f;
        startOffset = 0.f;
        lastPos = 0.f;
        dragDelta = 0.f;
        inertiaTimer = null;
        inertiaVelocity = 0.f;
    }

    @Override
    public final void refreshRect()
    {
        // The old ranges are captured before super.refreshRect lays out the frame and content
        // again, so the scroll position can be carried over.
        Rect oldRect = frame.clone();
        Range oldScrollRange = oldRect.getRange(axis);
        Range oldContentRange = contentView == null ? null : contentView.frame.clone().getRange(axis);

        // A relayout cancels any touch in progress and any inertia; the timer is rearmed so the
        // next tick can pull misplaced content back inside.
        scrollState = 1; // None
        owner.touchTarget = null;
        resetInertiaTimer();
        inertiaVelocity = 0.0f;

        super.refreshRect();

        if (contentView == null)
            canScroll = false;
        else
        {
            Range newScrollRange = frame.clone().getRange(axis);
            Range newContentRange = contentView.frame.clone().getRange(axis);

            // Only the far edge is tested: the content must extend more than half a unit past the
            // end of the frame.
            canScroll = (newContentRange.max > newScrollRange.max + 0.5f);

            // Requiring every length above 10 keeps the ratio division away from zero and skips
            // restoring from a collapsed layout.
            if (canScroll && oldScrollRange.length() > 10.f && oldContentRange.length() > 10.f && newScrollRange.length() > 10.f && newContentRange.length() > 10.f)
            {
                float newContentPos = newContentRange.min;

                if (resizeMode == 1)
                {
                    // Example: content 1000 long whose start lies 200 before the frame start gives
                    // a ratio of 0.2. If the content grows to 2000, its start is placed 400 before
                    // the frame start.
                    float ratioScrolled = (oldScrollRange.min - oldContentRange.min) / oldContentRange.length();
                    newContentPos = (newScrollRange.min - (ratioScrolled * newContentRange.length()));
                }
                else if (resizeMode == 2)
                {
                    // With the same example, mode 2 keeps the content start 200 before the frame
                    // start whatever the new length.
                    float amountScrolled = oldScrollRange.min - oldContentRange.min;
                    newContentPos = newScrollRange.min - amountScrolled;
                }

                if (axis == 1)
                {
                    contentView.translate(newContentPos - newContentRange.min, 0.f);
                }
                else
                {
                    contentView.translate(0.f, newContentPos - newContentRange.min);
                }

                // Lets tick correct the restored position if it leaves a gap at either edge.
                resetInertiaTimer();
            }
        }

        updateScrollBar();
    }

    // In pass-through mode the properties are applied to the content view instead
    @Override
    public final WidgetView addAnimation(Animation properties)
    {
        // In pass-through mode the content view gets a clone of the properties and this view is
        // not animated, so contentView must be set.
        if (passThrough)
        {
            contentView.addAnimation(properties.clone());
            return this;
        }
        super.addAnimation(properties);
        return this;
    }

    @Override
    public final void resetTouch()
    {
        scrollState = 1; // None
    }

    @Override
    public final void tick()
    {
        // The timer doubles as the inertia frame clock: each expiry performs one step, and the
        // step rearms the timer only while there is more to do.
        if (inertiaTimer != null && inertiaTimer.isExpired())
        {
            inertiaTimer = null;
            if (contentView == null || (!canScroll))
            {
                // Do nothing
            }
            else
            {
                Rect screenRect = frame.clone();
                Range range = screenRect.getRange(axis);
                Range contentRange = contentView.frame.clone().getRange(axis);

                float inertiaDelta = 0.0f;

                // Spring-back takes priority over velocity. A gap after the content end or before
                // its start is closed, and when both exist the start gap wins.
                if (contentRange.max < range.max)
                    inertiaDelta = range.max - contentRange.max;
                if (contentRange.min > range.min)
                    inertiaDelta = range.min - contentRange.min;

                if (inertiaDelta != 0.0f)
                {
                    inertiaVelocity = 0.0f;
                    // Each spring-back step moves at most 1.2% of the content length, 12 units for
                    // content 1000 long, so overscroll eases back over several ticks.
                    float maxJump = 0.012f * contentRange.length();
                    if (Math.abs(inertiaDelta) > maxJump)
                        inertiaDelta = inertiaDelta > 0.0f ? maxJump : -maxJump;
                    if (axis == 1)
                        contentView.translate(inertiaDelta, 0.f);
                    else
                        contentView.translate(0.f, inertiaDelta);
                    resetInertiaTimer();
                }
                else if (inertiaVelocity != 0.0f)
                {
                    inertiaDelta = inertiaVelocity;

                    // The velocity step is cut short so neither content edge moves past the
                    // matching frame edge.
                    if (contentRange.max + inertiaDelta < range.max)
                        inertiaDelta = range.max - contentRange.max;
                    if (contentRange.min + inertiaDelta > range.min)
                        inertiaDelta = range.min - contentRange.min;

                    if (axis == 1)
                        contentView.translate(inertiaDelta, 0.f);
                    else
                        contentView.translate(0.f, inertiaDelta);

                    // Velocity decays 3% per tick and stops below 1% of the frame length; on a
                    // frame 500 long, a speed of 20 falls under 5 after 46 ticks.
                    inertiaVelocity *= 0.97f;
                    if (Math.abs(inertiaVelocity) < 0.01f * range.length())
                        inertiaVelocity = 0.0f;
                    if (inertiaVelocity != 0.0f)
                        resetInertiaTimer();
                }
            }

            updateScrollBar();
        }

        super.tick();
    }

    @Override
    public final NodeGroup addChild(WidgetView view)
    {
        // Only one content view is allowed; the scroll bar is attached through super.addChild so
        // it does not take this slot.
        Check.verify("TScrollable.addView", contentView == null);
        contentView = view;
        super.addChild(view);
        return this;
    }

    @Override
    public final boolean handleEvent(InputEvent event)
    {
        // Anything that is not a press, or that arrives with no scrollable content, goes straight
        // to the parent handling.
        if (InputEvent.isPress(event) && contentView != null && canScroll)
        {
            switch (event.action)
            {
                case MotionEvent.ACTION_DOWN:
                {
                    // Presses outside the frame change nothing here. Every down event, handled or
                    // not, is still passed to super.handleEvent after the switch.
                    if (!frame.clone().contains(event.startPoint))
                    { /* skip */ }
                    else if (scrollTrack != null && scrollTrack.frame.clone().contains(event.startPoint))
                    {
                        PointF position = event.startPoint;
                        if (contentView == null)
                        { /* skip */ }
                        else
                        {
                            // A press on the track becomes active at once, with no move threshold.
                            scrollState = 3; // Active;
                            if (scrollTrack.frame.clone().contains(position) && !thumb.frame.clone().contains(position))
                            {
                                // Auto-jump to position if mouse down on the scroll bar track
                                float coord = axisCoord(position);

                                if (contentView != null && scrollTrack != null)
                                {
                                    Range scrollRange = scrollTrack.frame.clone().getRange(axis);
                                    Range thumbRange = thumb.frame.clone().getRange(axis);

                                    if (scrollRange.length() == 0)
                                    { /* skip */ }
                                    else if (coord >= thumbRange.min && coord <= thumbRange.max)
                                    { /* skip */ }
                                    else
                                    {
                                        // Find the size of the scroll view
                                        float thumbLength = thumbRange.length();
                                        // Fraction of the track the thumb covers, which equals the
                                        // visible fraction of the content.
                                        float scrollViewSize = thumbLength / scrollRange.length();

                                        // Convert the coordinate to a fraction of the track
                                        float coordFraction = (coord - scrollRange.min) / scrollRange.length();

                                        // Move the scroll to the size of the drag view
                                        float offset = scrollViewSize * (thumbRange.min > coord ? 0.1f : 0.9f);
                                        // Jumping forward puts the pressed point 90% of the way
                                        // along the new thumb, and jumping back puts it 10% along.
                                        // Example: a track 400 long with a 100 thumb at its start,
                                        // pressed at 300, gives fraction 0.75, offset 0.225 and
                                        // jump 0.525 (capped at 0.75), so content 2000 long starts
                                        // 1050 before the frame start.
                                        float jumpCoord = coordFraction - offset;
                                        if (jumpCoord < 0.0f)
                                            jumpCoord = 0.0f;
                                        if (jumpCoord > 1.0f - scrollViewSize)
                                        {
                                            jumpCoord = 1.0f - scrollViewSize;
                                        }

                                        Range screenRange = frame.clone().getRange(axis);
                                        Range contentRange = contentView.frame.clone().getRange(axis);

                                        float newContentPos = screenRange.min - (jumpCoord * contentRange.length());

                                        if (axis == 1)
                                            contentView.moveTo(newContentPos, contentView.frame.top);
                                        else
                                            contentView.moveTo(contentView.frame.left, newContentPos);
                                        updateScrollBar();
                                    }
                                }
                            }
                            // Drag state is captured after any jump, so a thumb drag starts from
                            // the new content position.
                            setTouchTarget();
                            inertiaTimer = null;
                            dragContent = false;
                            dragStartPos = axisCoord(position);
                            Rect contentViewRect = contentView.frame.clone();
                            startOffset = axis == 1 ? contentViewRect.left : contentViewRect.top;
                            lastPos = axisCoord(position);
                            dragDelta = 0.f;
                        }
                    }
                    else
                    {
                        PointF position = event.startPoint;
                        if (contentView == null)
                        { /* skip */ }
                        else
                        {
                            // A touch on the content is only tentative until it has moved
                            // owner.cornerRadius along the axis.
                            scrollState = 2; // Maybe
                            // Clearing the timer stops any glide as soon as the content is
                            // touched.
                            inertiaTimer = null;
                            dragContent = scrollTrack == null || (!scrollTrack.frame.clone().contains(position));
                            dragStartPos = axisCoord(position);
                            Rect contentViewRect = contentView.frame.clone();
                            startOffset = axis == 1 ? contentViewRect.left : contentViewRect.top;
                            lastPos = axisCoord(position);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    // A touch that never became a drag is released as a tap and passes on to
                    // super.handleEvent.
                    if (scrollState == 2) // Maybe
                        scrollState = 1; // None;
                    else
                    {
                        if (scrollState == 3) // Active
                        {
                            if (contentView != null)
                            {
                                scrollState = 1; // None;
                                owner.touchTarget = null;
                                // Arming the timer hands control to tick, which glides by the
                                // velocity set below or springs back from overscroll.
                                resetInertiaTimer();
                                inertiaVelocity = 0.0f;
                                if (!dragContent)
                                {
                                    Rect screenRect = scrollTrack.frame.clone();
                                    float scrollLength = axis == 1 ? screenRect.width() : screenRect.height();

                                    if (scrollLength > 0.0f)
                                    {
                                        // Moving the thumb forward moves the content back, so the
                                        // last track step is negated and scaled: a step of 4 on a
                                        // 400 track with content 2000 long gives velocity -20.
                                        float scrollDelta = -dragDelta;

                                        Rect contentViewRect = contentView.frame.clone();
                                        float contentLength = axis == 1 ? contentViewRect.width() : contentViewRect.height();
                                        inertiaVelocity = scrollDelta * contentLength / scrollLength;
                                    }
                                    else
                                        inertiaVelocity = 0.0f;
                                }
                                else
                                    inertiaVelocity = dragDelta;
                            }
                            // Consumes the release so children do not also see the end of a drag.
                            return true;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    PointF position = event.startPoint;
                    float axisPos = axisCoord(position);
                    // Distance is measured from lastPos, which still holds the press position,
                    // because lastPos changes only while active.
                    if (scrollState == 2 && Math.abs(axisPos - lastPos) >= owner.cornerRadius)
                    {
                        // At this point the user is deemed to be scrolling
                        scrollState = 3; // Active
                        if (contentView != null)
                            setTouchTarget();
                    }

                    if (scrollState == 3) // Active;
                    {
                        if (contentView != null)
                        {
                            dragDelta = axisPos - lastPos;
                            lastPos = axisPos;

                            // In a content drag, the content follows the finger from where it was
                            // at the press.
                            float newContentPos = dragContent ? startOffset + (axisPos - dragStartPos) : 0.0f;

                            if (!dragContent)
                            {
                                Rect screenRect = scrollTrack.frame.clone();
                                float scrollLength = axis == 1 ? screenRect.width() : screenRect.height();

                                if (scrollLength == 0.0f)
                                {
                                    newContentPos = 0.0f;
                                }
                                else
                                {
                                    float delta = axisPos - dragStartPos;

                                    Rect contentViewRect = contentView.frame.clone();
                                    float contentSize = axis == 1 ? contentViewRect.width() : contentViewRect.height();

                                    // In a thumb drag, the finger's travel is scaled by content
                                    // length over track length and reversed, so moving 40 along a
                                    // 400 track moves 2000-long content back by 200.
                                    newContentPos = (startOffset - (contentSize * delta / scrollLength));
                                }
                            }

                            Range screenRange = frame.clone().getRange(axis);
                            Range contentRange = contentView.frame.clone().getRange(axis);

                            // Content drags may overshoot each edge by 15% of the frame length, 75
                            // units on a frame 500 long, which tick later pulls back; thumb drags
                            // stay within the edges.
                            float scrollOverScroll = dragContent ? 0.15f : 0.0f;

                            if (newContentPos > screenRange.min + (screenRange.length() * scrollOverScroll))
                                newContentPos = screenRange.min + (screenRange.length() * scrollOverScroll);
                            if (newContentPos < screenRange.max - contentRange.length() - (screenRange.length() * scrollOverScroll))
                                newContentPos = screenRange.max - contentRange.length() - (screenRange.length() * scrollOverScroll);

                            if (axis == 1)
                                contentView.moveTo(newContentPos, contentView.frame.top);
                            else
                                contentView.moveTo(contentView.frame.left, newContentPos);

                            updateScrollBar();
                        }
                        // Active moves are consumed, while a maybe touch passes on so children
                        // still receive it.
                        return true;
                    }
                    break;
                }
            }
        }
        return super.handleEvent(event);
    }

    public final void addScrollBar(float offsetFromTop, float offsetFromEdge, int style)
    {
        LayoutState scrollBarStyle1 = new LayoutState();
        // The track fill is 0 and the thumb fill is the style argument; both parts get the same
        // corner settings.
        scrollBarStyle1.fillColor = 0;

        LayoutState scrollBarStyle2 = new LayoutState();
        scrollBarStyle2.fillColor = style;

        scrollBarStyle1.roundedCorners = scrollBarStyle2.roundedCorners = 15;
        scrollBarStyle1.cornerRatio = scrollBarStyle2.cornerRatio = 0.5f;

        NodeGroup track = new NodeGroup(owner);
        // The track is a strip along the far 4% of the parent. For vertical scrolling it sits on
        // the right and runs from offsetFromTop to 1 - offsetFromEdge; for horizontal scrolling it
        // sits along the bottom.
        track.setRectInParent(axis == 2 ? new Rect(0.96000004f, offsetFromTop, 1.0f, 1 - offsetFromEdge) : new Rect(offsetFromTop, 0.96000004f, 1 - offsetFromEdge, 1.0f));

        {
            WidgetView trackLeft = new WidgetView(owner);
            // Anchored to the first half of the strip's width when vertical, or of its height when
            // horizontal; the thumb part below uses the same anchor.
            Rect trackLeftRel = axis == 2 ? new Rect(0f, 0f, 0.5f, 1.f) : new Rect(0f, 0f, 1.f, 0.5f);
            trackLeft.rectMode = 1;
            trackLeft.anchorRect = trackLeftRel;

            trackLeft.setNormalStyle(scrollBarStyle1);
            track.addChild(trackLeft);
        }

        NodeGroup thumb = new NodeGroup(owner);
        // Manual layout lets updateScrollBar place the thumb rect directly.
        thumb.setManualLayout();

        {
            WidgetView thumbRight = new WidgetView(owner);
            Rect thumbRightRel = axis == 2 ? new Rect(.0f, .0f, 0.5f, 1.f) : new Rect(.0f, .0f, 1.f, 0.5f);
            thumbRight.rectMode = 1;
            thumbRight.anchorRect = thumbRightRel;

            thumbRight.setNormalStyle(scrollBarStyle2);
            thumb.addChild(thumbRight);
        }

        // A scroll bar can be added only once.
        Check.verify("TScrollable.addScrollBar 1", scrollTrack == null && this.thumb == null);
        scrollTrack = track;
        this.thumb = thumb;
        super.addChild(track);
        track.addChild(thumb);
    }

    public final float axisCoord(PointF position)
    {
        return axis == 1 ? position.x : position.y;
    }

    // Shows the scroll bar and sizes the thumb to the visible part of the content
    public final void updateScrollBar()
    {
        if (contentView == null || scrollTrack == null)
        { /* skip */ }
        else
        {
            Range screenRange = frame.clone().getRange(axis);
            Range offsetRange = contentView.frame.clone().getRange(axis);

            // The track is hidden when nothing can scroll or the content has no length, which also
            // keeps the divisions below away from zero.
            if (!canScroll || offsetRange.length() == 0)
                scrollTrack.setVisible(false);
            else
            {
                scrollTrack.setVisible(true);

                // Gives the visible window as fractions of the content. Content 2000 long starting
                // 400 before a frame spanning 0..500 gives 0.2 to 0.45, so the thumb spans 20% to
                // 45% of the track.
                float start = (screenRange.min - offsetRange.min) / offsetRange.length();
                float end = (screenRange.max - offsetRange.min) / offsetRange.length();

                float min = Math.min(start, end);
                float max = Math.max(start, end);

                // Clamping keeps the thumb inside the track during overscroll, where it shrinks
                // instead of sliding out.
                if (min < 0.0f)
                    min = 0.0f;
                if (max > 1.0f)
                    max = 1.0f;

                Rect startRect = scrollTrack.frame.clone();
                Rect endRect = thumb.frame.clone();

                if (axis == 2)
                {
                    endRect.top = startRect.top + (min * startRect.height());
                    endRect.bottom = startRect.top + (max * startRect.height());
                }
                else
                {
                    endRect.left = startRect.left + (min * startRect.width());
                    endRect.right = startRect.left + (max * startRect.width());
                }

                thumb.initRect(endRect);
                thumb.refreshRect();
            }
        }
    }

    public final void resetInertiaTimer()
    {
        Delay delay = new Delay();
        // Each call replaces the timer with a fresh 20-unit delay starting now; tick polls it and
        // clears it on expiry.
        delay.duration = 20;
        delay.startTime = delay.now();
        inertiaTimer = delay;
    }
}
