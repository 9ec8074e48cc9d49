/*
 * Draws a SliderBase as a round knob: a circle plus a thin indicator bar, rotated between -140 and
 * 140 degrees according to the slider value. The layout pass recomputes size, position and
 * rotation from the area it is given, and SliderBase requests a layout on every value change, so
 * the rotation follows the value. Touch drags, the scroll wheel, the arrow keys and double clicks
 * all change the value. A held Shift key, tracked in shiftDown from key events, makes drag, scroll
 * and arrow-key steps ten times finer. Listeners are attached in the constructor and removed again
 * in dispose.
 */
package net.obvivik.controls.audio.slider;

import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.SkinBase;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;
import javafx.scene.transform.Rotate;

import net.obvivik.controls.audio.Curve;
import net.obvivik.controls.audio.impl.MultiTouchHelper;
import net.obvivik.controls.audio.impl.MultiTouchHelper.Update;
import net.obvivik.controls.audio.utils.LinearCurve;

/**
 * 
 * Diese {@link Skin Skin} implementiert das Verhalten eines {@link PotiSlider PotiSlider}.
 *
 *
 */
public class PotiSliderSkin extends SkinBase<SliderBase> {

	private final Circle				circle				= new Circle();
	private final Rectangle			indicator			= new Rectangle();

	private final EventHandler<KeyEvent>			keyPressListener	= event -> keyPressed(event);
	private final EventHandler<KeyEvent>			keyReleaseListener	= event -> keyReleased(event);
	private final EventHandler<ScrollEvent>			scrollListener		= event -> scrolled(event);
	private final EventHandler<MouseEvent>			clickListener		= event -> clicked(event);

	private MultiTouchHelper	mth;

	private boolean shiftDown;

	private int orientationBias;

	/**
	 * Constructor
	 */
	public PotiSliderSkin(final SliderBase slider) {
		super(slider);

		this.circle.getStyleClass().add("poti");
		this.indicator.getStyleClass().add("indicator");
		this.getChildren().addAll(this.circle, this.indicator);

		this.addListeners();
	}

	@Override
	protected void layoutInArea(final Node child, final double areaX, final double areaY, final double areaWidth, final double areaHeight, final double areaBaselineOffset,
			final Insets margin, final boolean fillWidth, final boolean fillHeight, final HPos halignment, final VPos valignment) {

		// The knob uses the shorter side of the area so it stays round; for example, a 200x120
		// area gives d = 120 and r = 60.
		final double d = Math.min(areaWidth, areaHeight);
		final double r = d / 2d;

		this.circle.setRadius(r);

		final double x;

		switch (halignment) {
		case CENTER:
			// With CENTER and the 200x120 example, x = areaX + 40, which leaves 40 pixels on each
			// side.
			x = areaX + (areaWidth - d) / 2;
			break;
		case LEFT:
			x = areaX;
			break;
		case RIGHT:
			x = areaX + areaWidth - d;
			break;
		default:
			throw new IllegalStateException("Unknown hpos: " + halignment);
		}

		final double y;

		switch (valignment) {
		// BASELINE is handled like BOTTOM, so the knob's bottom edge sits on the area's bottom.
		case BASELINE:
		case BOTTOM:
			y = areaY + areaHeight - d;
			break;
		case CENTER:
			y = areaY + (areaHeight - d) / 2;
			break;
		case TOP:
			y = areaY;
			break;
		default:
			throw new IllegalStateException("Unknown vpos: " + valignment);
		}

		this.circle.relocate(x, y);

		// The indicator scales with the diameter; for d = 120 it is about 34.3 tall and 7.5 wide.
		final double height = d / 3.5;
		final double width = d / 16d;

		this.indicator.setHeight(height);
		this.indicator.setWidth(width);
		
		// The indicator is centred horizontally on the circle, its top on the circle's top.
		this.indicator.relocate(x + (d - width) / 2d, y);

		final SliderBase slider = this.getSkinnable();

		final double minAngle = -140;
		final double maxAngle = 140;

		final Curve angleCurve = new LinearCurve(minAngle, maxAngle, false);
		final double angle = slider.getCurve().convert(slider.getValue(), angleCurve);
		// The pivot (width/2, r) in the bar's own coordinates is the circle centre, because the
		// bar is centred horizontally and starts at the circle's top; the bar therefore swings
		// around the knob's middle.
		final Rotate rotate = new Rotate(angle, width / 2d, r);

		// setAll replaces the previous rotation, so repeated layout passes do not stack
		// transforms.
		this.indicator.getTransforms().setAll(rotate);
	}

	@Override
	public void dispose() {
		this.removeListeners();
		super.dispose();
	}

	private void addListeners() {
		
		SliderBase slider = this.getSkinnable();
		
		this.mth = new MultiTouchHelper(slider);
		this.mth.setOnTouchPressed(this::pressed);
		this.mth.setOnTouchMoved(this::dragged);
		this.mth.setOnTouchReleased(this::released);
		
		slider.addEventHandler(KeyEvent.KEY_PRESSED, this.keyPressListener);
		slider.addEventHandler(KeyEvent.KEY_RELEASED, this.keyReleaseListener);
		slider.addEventHandler(ScrollEvent.SCROLL, this.scrollListener);
		slider.addEventHandler(MouseEvent.MOUSE_CLICKED, this.clickListener);
	}

	private void removeListeners() {
		
		this.mth.dispose();
		
		SliderBase slider = this.getSkinnable();
		slider.removeEventHandler(MouseEvent.MOUSE_CLICKED, this.clickListener);
		slider.removeEventHandler(ScrollEvent.SCROLL, this.scrollListener);
		slider.removeEventHandler(KeyEvent.KEY_RELEASED, this.keyReleaseListener);
		slider.removeEventHandler(KeyEvent.KEY_PRESSED, this.keyPressListener);
	}

	private void pressed(final Update update) {

		// Marking the slider as touched makes scroll events and SliderBase text input be ignored
		// until release. Requesting focus lets the arrow and Shift keys reach this skin.
		this.getSkinnable().touchedProperty().set(true);
		this.getSkinnable().requestFocus();
	}

	private void dragged(final Update update) {
		final SliderBase slider = this.getSkinnable();
		
		boolean vertical = this.isVertical(update);

		double range = vertical ? slider.getVerticalPixelRange() : slider.getHorizontalPixelRange();
		// Screen y grows downward, so deltaY is negated to make upward drags raise the value. For
		// example, a 50-pixel upward drag against the default vertical range of 500 gives a ratio
		// of 0.1, or 0.01 with Shift held.
		final double deltaRatio = (vertical ? - update.deltaY : update.deltaX) / range;
		final double shiftedDeltaRatio = this.shiftDown ? deltaRatio / 10d : deltaRatio;
		// The curve turns the ratio into a new value, and SliderBase clamps it into min..max.
		final double newValue = slider.getCurve().changeExternalValueBy(slider.getValue(), shiftedDeltaRatio);
		slider.setValue(newValue);
		
	}
	
	private void released(Update update) {

		// The slider stays touched while the update still reports more than one touch.
		this.getSkinnable().touchedProperty().set(update.touchCount > 1);
	}

	/**
	 * Tracks a bias towards vertical or horizontal movement so that the
	 * drag direction does not flip on single ambiguous updates.
	 */
	private boolean isVertical(Update update) {
		
		int maxBias = 5;
		
		boolean vertical = update.isVerticalMovement();
		
		// The bias moves one step per update and stops at ±5. From 5, horizontal updates give 4,
		// 3, 2, 1, 0, -1, so only the sixth switches to horizontal; a bias of 0 counts as
		// vertical.
		if(vertical && this.orientationBias < maxBias) {
			this.orientationBias++;
		} else if(!vertical && this.orientationBias > -maxBias) {
			this.orientationBias--;
		}
		
		return this.orientationBias >= 0;
	}

	private void keyPressed(final KeyEvent e) {
		if (KeyCode.UP == e.getCode()) {
			// Without Shift the step is 1 and the result is snapped to a whole number; with Shift
			// the step is 0.1 and is not rounded.
			this.shiftSliderValueBy(this.shiftDown ? 0.1 : 1, !this.shiftDown);
			e.consume();
		}
		if (KeyCode.DOWN == e.getCode()) {
			this.shiftSliderValueBy(this.shiftDown ? -0.1 : -1, !this.shiftDown);
			e.consume();
		}
		if (KeyCode.SHIFT == e.getCode()) {
			// The drag and scroll handlers read this flag rather than the event's modifier state.
			this.shiftDown = true;
			e.consume();
		}
	}

	private void keyReleased(final KeyEvent e) {
		if (KeyCode.SHIFT == e.getCode()) {
			this.shiftDown = false;
			e.consume();
		}
	}

	private void scrolled(final ScrollEvent e) {
		SliderBase slider = this.getSkinnable();
		
		// Scrolling is ignored during a touch so it cannot compete with a drag.
		if(slider.isTouched()) {
			return;
		}
		
		// For example, deltaY 40 scaled by 1/4 gives 10, and 10 over a range of 500 gives 0.02, or
		// 0.002 with Shift. Because deltaY is not negated here, positive deltaY raises the value.
		final double pixelDeltaY = this.shiftDown ? e.getDeltaY() / 40 : e.getDeltaY() / 4;
		final double deltaRatio = pixelDeltaY/slider.getVerticalPixelRange();
		final double newValue = slider.getCurve().changeExternalValueBy(slider.getValue(), deltaRatio);
		slider.setValue(newValue);
		e.consume();
	}

	private void clicked(final MouseEvent e) {
		// Only an exact double click resets; other click counts pass through unconsumed.
		if (e.getClickCount() != 2)
			return;

		SliderBase slider = this.getSkinnable();
		slider.setValue(slider.getDefaultValue());
		e.consume();
	}

	private void shiftSliderValueBy(final double delta, final boolean rasterize) {

		final double currentValue = this.getSkinnable().getValue();
		double newValue = currentValue + delta;
		if (rasterize) {
			// Rounding snaps to the next whole number in the direction of travel; from 2.4, up
			// gives floor(3.4) = 3 and down gives ceil(1.4) = 2.
			newValue = delta < 0 ? Math.ceil(newValue) : Math.floor(newValue);
		}
		this.getSkinnable().setValue(newValue);
	}
}
