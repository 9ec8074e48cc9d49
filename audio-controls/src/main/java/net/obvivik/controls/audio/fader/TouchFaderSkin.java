package net.obvivik.controls.audio.fader;

import javafx.geometry.Orientation;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.Region;

import net.obvivik.controls.audio.impl.MultiTouchHelper;
import net.obvivik.controls.audio.impl.MultiTouchHelper.Update;
import net.obvivik.controls.audio.utils.ScreenCurve;

/**
 * Draws a {@link TouchFader} as a track along its length and a cap whose centre stands at the
 * value, where the ticks of a scale of the same size meet it. Dragging the cap or the track moves
 * the value by the drag distance over the fader's length.
 */
public class TouchFaderSkin extends SkinBase<TouchFader> {

	private final Region track = new Region();
	private final Region cap = new Region();

	private final ScreenCurve screenCurve;

	private final MultiTouchHelper mth;

	public TouchFaderSkin(TouchFader fader) {
		super(fader);

		// Maps values to screen positions along the fader's orientation; it is disposed with this
		// skin.
		this.screenCurve = new ScreenCurve(fader, fader.orientationProperty());

		this.track.getStyleClass().add("track");
		this.cap.getStyleClass().add("cap");
		this.getChildren().setAll(this.track, this.cap);

		// Its handlers stay on the fader until dispose removes them.
		this.mth = new MultiTouchHelper(fader);
		this.mth.setOnTouchPressed(this::pressed);
		this.mth.setOnTouchMoved(this::dragged);
		this.mth.setOnTouchReleased(this::released);
	}

	@Override
	public void dispose() {
		// The touch handlers are removed first, so no drag can reach the fader while the rest is
		// torn down.
		this.mth.dispose();
		this.screenCurve.dispose();
		super.dispose();
	}

	@Override
	protected void layoutChildren(double contentX, double contentY, double contentWidth, double contentHeight) {

		TouchFader fader = this.getSkinnable();

		// Higher values stand higher when vertical and further right when horizontal.
		double position = fader.getCurve().convert(fader.getValue(), this.screenCurve);
		// -1 asks for the cap's width with no height constraint.
		double capWidth = this.cap.prefWidth(-1);
		double capHeight = this.cap.prefHeight(capWidth);

		if (fader.getOrientation() == Orientation.VERTICAL) {
			double trackWidth = this.track.prefWidth(contentHeight);
			this.track.resizeRelocate(contentX + (contentWidth - trackWidth) / 2, contentY, trackWidth, contentHeight);
			// The cap's centre, not its edge, sits on the value position.
			this.cap.resizeRelocate(contentX + (contentWidth - capWidth) / 2, position - capHeight / 2, capWidth, capHeight);
		} else {
			double trackHeight = this.track.prefHeight(contentWidth);
			this.track.resizeRelocate(contentX, contentY + (contentHeight - trackHeight) / 2, contentWidth, trackHeight);
			this.cap.resizeRelocate(position - capWidth / 2, contentY + (contentHeight - capHeight) / 2, capWidth, capHeight);
		}
	}

	private void pressed(Update update) {
		// While touched, SingleAxisControlBase ignores values typed into the text field.
		this.getSkinnable().touchedProperty().set(true);
	}

	private void dragged(Update update) {
		TouchFader fader = this.getSkinnable();

		// Dragging up or right raises the value; the fader's full length changes the ratio by 1.
		double deltaRatio = fader.getOrientation() == Orientation.VERTICAL ? -update.deltaY / fader.getHeight() : update.deltaX / fader.getWidth();
		fader.setValue(fader.getCurve().changeExternalValueBy(fader.getValue(), deltaRatio));
	}

	private void released(Update update) {
		// The fader stays touched while another touch point remains on it.
		this.getSkinnable().touchedProperty().set(update.touchCount > 1);
	}
}
