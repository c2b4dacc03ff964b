package app.store;

import android.view.MotionEvent;
import debug.Check;
import java.util.ArrayList;

/**
 * Renders a sequence of {@link TutorialStep}s on screen.
 */
public final class Tutorial extends NodeGroup
{
	/**
	 * Steps play in insertion order; stepIndex indexes into this list.
	 */
	public final ArrayList steps = new ArrayList();
	public final StringStore listener;
	public final WidgetView stage;
	public final PointF pivot;
	
	public ArrayList actualViews;
	public WidgetView closeView = null;
	public boolean closeOnBack = false;
	public int stepIndex = 0;
	public TutorialStep currentStep = null;
	/**
	 * Touch progress within the current step: 1 idle, 2 pressed on the target, 3 completed.
	 * showStep resets it to 1.
	 */
	public int state = 1;
	public Delay delay = null;
	public boolean hasDragTarget = false;
	public WidgetView dragTarget = null;
	
	
	/**
	 * Creates a new tutorial object inside the specified {@link GameAppBase}, that will be
	 * driven by the specified {@link StringStore} object.
	 * 
	 * @param host The owner activity.
	 * @param listener The store that keeps the step keys.
	 * @param stage A {@link WidgetView} component to use as the drawing surface. It is added
	 * 			as a child of this tutorial.
	 * @param pivot The pivot for the step effects.
	 */
	public Tutorial(GameAppBase host, StringStore listener, WidgetView stage, PointF pivot)
	{
		super(host);
		this.listener = listener;
		setFullRect();
		
		this.stage = stage;
		this.pivot = pivot;
		// The stage becomes a child of this tutorial; showStep clears and refills its components
		// for every step.
		this.addChild(stage);
	}
	
	
	/**
	 * Adds a tutorial step. It enumerates the targets in the order they need to be active.
	 */
	public final void addMultiClickStep(String key, String[] viewTags)
	{
		TutorialStep step = new TutorialStep(6, key, viewTags);
		this.steps.add(step);
	}
	
	
	/**
	 * Adds a tutorial step that elicits a drag from one target to another.
	 * 
	 * @param key The key of this step in the listener store.
	 * @param viewTag Tag to get the dragged view.
	 * @param targetViewTag Tag to get the target view.
	 */
	public final void addDragStep(String key, String viewTag, String targetViewTag)
	{
		TutorialStep step = new TutorialStep(
			5, key, new String[]{viewTag, targetViewTag});
		this.steps.add(step);
	}
	

	/**
	 * Checks whether the current actual view contains the specified point.
	 * 
	 * @param p A point in local coordinates.
	 * @return A value indicating whether the current actual view contains the specified point.
	 */
	public final boolean touchesActualView(PointF p)
	{
		return this.getActualView(0).containsPoint(p);
	}
	

	/**
	 * Creates and adds a tutorial step that elicits a tap on the target view.
	 * 
	 * @param viewTag Tag to get the target view.
	 */
	public final void addTapStep(String viewTag)
	{
		TutorialStep step = new TutorialStep(3, "", new String[]{viewTag});
		this.steps.add(step);
	}

	
	/**
	 * Creates and adds a tutorial step that waits until the application is resumed before
	 * proceeding.
	 * 
	 * @param key The key of this step in the listener store.
	 */
	public final void addWaitStep(String key)
	{
		TutorialStep step = new TutorialStep(2, key, null);
		this.steps.add(step);
	}

	
	/**
	 * Advances to the next tutorial step.
	 */
	public final void advanceStep()
	{
		// Clears the finished step's key before moving on. Requires currentStep to be set, so
		// showStep must have run first.
		if (this.listener != null)
			this.listener.remove(this.currentStep.key);

		this.stepIndex++;
		// Past the last step the tutorial removes itself from the host.
		if (this.stepIndex < this.steps.size())
			this.showStep(this.stepIndex);  // show the next step
		else
			this.owner.removeChild(this);		
	}

	/**
	 * Displays the tutorial step with the specified index.
	 */
	public final void showStep(int stepIndex)
	{
		// The index must be below steps.size().
		Check.verify("TTutorialActivity.addStepClick", this.steps.size() > stepIndex);

		// Resets all per-step state. showStep also restarts the current step after a failed drag
		// or multi click, so nothing from the earlier attempt may survive.
		this.hasDragTarget = false;
		this.dragTarget = null;
		this.state = 1;
		this.stepIndex = stepIndex;
		this.currentStep = (TutorialStep)this.steps.get(stepIndex);		
		this.stage.animations.clear();
		this.stage.visible = false;
		
		this.actualViews = new ArrayList();
		// Every tag must resolve to a view. actualViews keeps tag order: index 0 is the tapped,
		// dragged or current view, and index 1 is the drop target of a drag.
		for (int i = 0; i < this.currentStep.viewTags.length; i++)
		{
			WidgetView view = this.owner.findViewByTag(this.currentStep.viewTags[i]);
			Check.verify(
				"TTutorialActivity.addStepClick - view not found " + 
				this.currentStep.viewTags[i], view != null);
			this.actualViews.add(view);
		}

		switch (this.currentStep.kind)
		{
			case 1:  // delay
			{
				this.delay = new Delay(this.owner);
				this.delay.duration = this.currentStep.duration;
				// Start time comes from Delay.now(), the same clock isExpired reads. tick() then
				// advances when it expires.
				this.delay.startTime = this.delay.now();
				break;
			}
			case 2:  // wait
			{
				// Registers the key. The step ends only in onResume.
				this.listener.add(this.currentStep.key);
				break;
			}
			case 3:  // tap
			case 4:  // slot machine button
			{
				this.dimView(this.getActualView(0));				
				this.pulseView(this.getActualView(0));
				this.flashView(this.getActualView(0));
				this.stage.startFirstAnimation();
				break;
			}
			case 5:  // drag
			{
				this.dimView(this.getActualView(0));				
				// Both drag effects start at the center of the dragged view. The second one uses
				// the settings of pulseView, anchored to a point instead of a node.
				PointF center = this.getActualView(0).frame.clone().center(); 
				Animation anim = new Animation(0);
				anim.moveType = 1121;
				anim.moveOffset = center;
				anim.pivot = this.pivot.clone();
				anim.repeatCountLeft = -1;
				anim.endFlags = 2;
				this.stage.addAnimation(anim);

				PointF pulseCenter = this.getActualView(0).frame.clone().center();
				Animation pulse = new Animation(1000);
				pulse.setRange(1, 2, 0, 2);
				pulse.moveType = 1121;
				pulse.moveOffset = pulseCenter;
				pulse.pivot = this.pivot.clone();
				pulse.zoom = new PointF(-0.2f, -0.2f);
				pulse.repeatCountLeft = -1;
				pulse.endFlags = 2;
				this.stage.addAnimation(pulse);

				// The drop target gets its own highlight and flash, so the effects mark both
				// source and destination.
				this.highlightView(this.getActualView(1), 1500);
				this.flashView(this.getActualView(1));
				this.stage.startFirstAnimation();
				break;				
			}
			case 6:  // multi click
			{
				this.dimView((WidgetView)this.actualViews.get(0));
				this.highlightView((WidgetView)this.actualViews.get(0), 0);  
				this.pulseView((WidgetView)this.actualViews.get(0));

				// Every target after the first gets a 500 ms highlight. The flash marks only the
				// last one.
				for (int i = 1; i < this.actualViews.size(); i++)
					this.highlightView((WidgetView)this.actualViews.get(i), 500);

				this.flashView((WidgetView)this.actualViews.get(this.actualViews.size() - 1));
				this.stage.startFirstAnimation();
				break;
			}				
			default:
				break;
		}
	}
	

	/**
	 * Adds a repeating highlight effect on the specified component.
	 * 
	 * @param view The component to highlight.
	 * @param duration The duration of the effect in milliseconds.
	 */
	public final void highlightView(WidgetView view, int duration)
	{
		Animation anim = new Animation(duration);
		anim.moveType = 1120;
		anim.relativeActor = view;
		anim.pivot = this.pivot.clone();
		anim.repeatCountLeft = -1;
		anim.endFlags = 2;
		this.stage.addAnimation(anim);
	}
	

	/**
	 * Dims the stage around the specified component.
	 * 
	 * @param view The component that will not be dimmed.
	 */
	public final void dimView(WidgetView view)
	{
		this.stage.setSizeInParentByWidth(0.18f, 0.18f);
		this.stage.refreshRect();
		
		Animation anim = new Animation(300);
		anim.moveType = 1120;
		anim.relativeActor = view;
		anim.pivot = this.pivot.clone();
		anim.addEndFlags(2);
		this.stage.addAnimation(anim);
	}
	

	/**
	 * Adds a repeating pulse effect around the specified component.
	 * 
	 * @param view The component to encircle.
	 */
	public final void pulseView(WidgetView view)
	{
		Animation anim = new Animation(1000);
		anim.setRange(1, 2, 0, 2);
		anim.moveType = 1120;
		anim.relativeActor = view;
		anim.pivot = this.pivot.clone();
		anim.zoom = new PointF(-0.2f, -0.2f);
		anim.repeatCountLeft = -1;
		anim.endFlags = 2;
		this.stage.addAnimation(anim);
	}
	

	/**
	 * Adds a repeating flash effect around the specified component.
	 * 
	 * @param view The component to encircle.
	 */
	public final void flashView(WidgetView view)
	{
		Animation anim = new Animation(1500);
		anim.setRange(0, 1, 0, 3);
		anim.moveType = 1120;
		anim.relativeActor = view;
		anim.pivot = this.pivot.clone();
		anim.zoom = new PointF(0.25f, 0.25f);
		anim.repeatCountLeft = -1;
		anim.endFlags = 2;
		this.stage.addAnimation(anim);
	}

	
	public final WidgetView getActualView(int index)
	{
		// index must be within actualViews, which multi click shrinks as targets are dropped.
		Check.verify("TTutorialActivity - actualView", index >= 0 && index < this.actualViews.size());
		return (WidgetView)this.actualViews.get(index);
	}
	
	
	/**
	 * Adds a tutorial step that elicits a press on the slot machine button.
	 */
	public final void addSlotButtonStep()
	{
		TutorialStep step = new TutorialStep(
			4, "", new String[]{"SLOT_MACHINE_BUTTON"});
		
		this.steps.add(step);
	}

	/**
	 * Creates and adds a tutorial step that waits for a given time, then proceeds.
	 * 
	 * @param duration The duration in milliseconds to wait before proceeding
	 */
	public final void addDelayStep(int duration)
	{
		// duration is set after construction. showStep copies it into the Delay.
		TutorialStep step = new TutorialStep(1, "", null);
		step.duration = duration;
		this.steps.add(step);
	}
	

	/**
	 * Starts playing the tutorial steps. This method should only be called once.
	 */
	public final void start()
	{
		// Layer is set before the node joins the host. showStep(0) requires at least one step.
		this.screenMode = 6;
		this.owner.addChild(this);
		this.showStep(0);
	}

	
	/**
	 * {@inheritDoc}
	 * 
	 * Handles touch events.
	 */
	@Override
	public final boolean handleEvent(InputEvent event)
	{
		if (InputEvent.isRelease(event))
		{
			// -3001 is the completion message the step handlers post. Its release advances the
			// tutorial, so completion goes through one path.
			if (event.touchId == -3001)  // step completed
			{
				this.advanceStep();
				return true;
			}
			// Returns true whether or not closeOnBack closes the tutorial.
			if (event.touchId == -100)  // back key
			{
				if (this.closeOnBack)
					this.owner.removeChild(this);
				return true;
			}
		}
		
		if (!InputEvent.isPressOrHover(event))
			return false;		
		
		if (event.action == MotionEvent.ACTION_DOWN)
		{
			// closeView is checked on every press, whatever the step kind.
			if (this.closeView != null  && this.closeView.containsPoint(event.startPoint))
			{
				this.owner.removeChild(this);
				return true;
			}
		}

		if (this.currentStep == null)
		{
			// Returns true while no step is shown.
			return true;
		}
		
		switch (this.currentStep.kind)
		{
			case 3:  // tap
			{
				switch (event.action)
				{
					case MotionEvent.ACTION_DOWN:
					{
						if (this.touchesActualView(event.startPoint))
							this.state = 2;
						break;
					}

					case MotionEvent.ACTION_UP:
					{
						// A tap counts only when both press and release land on the target. The
						// click is forwarded to the view before completion is queued.
						if (this.state == 2 && this.touchesActualView(event.startPoint))
						{
							this.state = 3;
							this.getActualView(0).postClick(event);
							this.owner.postMessageQueued(-3001);
						}
						else
						{
							this.state = 1;
						}
						break;
					}
				}
				break;
			}

			case 4:  // slot machine button
			{
				if (event.action == MotionEvent.ACTION_DOWN && this.touchesActualView(event.startPoint))
				{
					// The slot button step completes on press, not on release.
					this.getActualView(0).onTouchDown();
					this.owner.postMessageQueued(-3001);
				}
				break;
			}

			case 5:  // drag
			{
				// Events go to the dragged view until completion. On release, a set listener key
				// means the drop succeeded. Otherwise the whole step restarts.
				if (this.state != 3)
				{
					this.getActualView(0).handleEvent(event);
					if (event.action == MotionEvent.ACTION_UP)
					{
						if (this.listener.contains(this.currentStep.key))
						{
							this.state = 3;
							this.owner.postMessage(-3001);
						}
						else
						{
							this.showStep(this.stepIndex);
						}
					}
				}
				break;
			}
			
			case 6:  // multi click
			{
				// moving off the current target drops it and goes on with the next one;
				// if no target is left under the touch, the key is reset and the step restarts
				
				switch (event.action)
				{
					case MotionEvent.ACTION_DOWN:
					{
						if (this.touchesActualView(event.startPoint))
						{
							this.getActualView(0).handleEvent(event);
							this.state = 2;
						}
						break;
					}
					case MotionEvent.ACTION_UP:
					{
						if (this.state == 2)
						{
							// Release completes only when one target remains. Releasing earlier
							// resets the key and restarts the step.
							if (this.actualViews.size() == 1)
							{
								this.getActualView(0).handleEvent(event);
								this.owner.postMessageQueued(-3001);
							}
							else
							{
								this.listener.select(this.currentStep.key);
								this.showStep(this.stepIndex);
							}
						}
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						if (this.state == 2 && !this.touchesActualView(event.startPoint))
						{
							// Dropping the current target makes the next one index 0.
							this.actualViews.remove(0);
							
							// remove the current view and try again
							if (this.actualViews.size() > 0 && this.touchesActualView(event.startPoint))
								this.getActualView(0).handleEvent(event);
							else
							{
								this.listener.select(this.currentStep.key);
								this.showStep(this.stepIndex);
							}
						}
						break;
					}
				}
				break;
			}
		}
		return true;
	}


	@Override
	public final void onResume()
	{
		// Resume only ends wait steps.
		switch (this.currentStep.kind)
		{
			case 2:  // wait
			{
				this.advanceStep();
				break;
			}

			default:
				break;
		}
	}


	@Override
	public final void tick()
	{
		super.tick();
		
		// Delay steps advance on the first tick after expiry.
		if (this.currentStep.kind == 1 && this.delay.isExpired())
			this.advanceStep();
	}	
}
