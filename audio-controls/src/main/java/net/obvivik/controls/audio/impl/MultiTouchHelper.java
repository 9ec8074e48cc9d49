package net.obvivik.controls.audio.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TouchEvent;
import javafx.scene.input.TouchPoint;

/**
 * Turns the mouse and every touch point on a node into one stream of press, move and release
 * updates, each with the distance that its pointer moved since that pointer's previous update.
 * Mouse events that JavaFX synthesizes from touches are skipped, so a touch is seen once.
 */
public class MultiTouchHelper {

	/**
	 * Touch point ids start at 1, so the mouse cannot share its id with a touch point.
	 */
	private static final int MOUSE_ID = -1;

	private final Node node;

	/**
	 * The last scene position of each pointer that is down, by touch point id.
	 */
	private final Map<Integer, Point2D> positions = new HashMap<>();

	/**
	 * Kept in fields so dispose removes the same handler instances that were added.
	 */
	private final EventHandler<MouseEvent> mousePressListener = event -> this.mouse(event, true, false);
	private final EventHandler<MouseEvent> mouseDragListener = event -> this.mouse(event, false, false);
	private final EventHandler<MouseEvent> mouseReleaseListener = event -> this.mouse(event, false, true);
	private final EventHandler<TouchEvent> touchPressListener = event -> this.touch(event, true, false);
	private final EventHandler<TouchEvent> touchMoveListener = event -> this.touch(event, false, false);
	private final EventHandler<TouchEvent> touchReleaseListener = event -> this.touch(event, false, true);

	private Consumer<Update> onTouchPressed;
	private Consumer<Update> onTouchMoved;
	private Consumer<Update> onTouchReleased;

	public MultiTouchHelper(Node node) {
		this.node = node;

		node.addEventHandler(MouseEvent.MOUSE_PRESSED, this.mousePressListener);
		node.addEventHandler(MouseEvent.MOUSE_DRAGGED, this.mouseDragListener);
		node.addEventHandler(MouseEvent.MOUSE_RELEASED, this.mouseReleaseListener);
		node.addEventHandler(TouchEvent.TOUCH_PRESSED, this.touchPressListener);
		node.addEventHandler(TouchEvent.TOUCH_MOVED, this.touchMoveListener);
		node.addEventHandler(TouchEvent.TOUCH_RELEASED, this.touchReleaseListener);
	}

	/**
	 * A null consumer drops those updates; positions are still tracked.
	 */
	public void setOnTouchPressed(Consumer<Update> onTouchPressed) {
		this.onTouchPressed = onTouchPressed;
	}

	public void setOnTouchMoved(Consumer<Update> onTouchMoved) {
		this.onTouchMoved = onTouchMoved;
	}

	public void setOnTouchReleased(Consumer<Update> onTouchReleased) {
		this.onTouchReleased = onTouchReleased;
	}

	/**
	 * Removes every handler that the constructor added to the node.
	 */
	public void dispose() {
		this.node.removeEventHandler(MouseEvent.MOUSE_PRESSED, this.mousePressListener);
		this.node.removeEventHandler(MouseEvent.MOUSE_DRAGGED, this.mouseDragListener);
		this.node.removeEventHandler(MouseEvent.MOUSE_RELEASED, this.mouseReleaseListener);
		this.node.removeEventHandler(TouchEvent.TOUCH_PRESSED, this.touchPressListener);
		this.node.removeEventHandler(TouchEvent.TOUCH_MOVED, this.touchMoveListener);
		this.node.removeEventHandler(TouchEvent.TOUCH_RELEASED, this.touchReleaseListener);
		this.positions.clear();
	}

	private void mouse(MouseEvent event, boolean pressed, boolean released) {
		if (event.isSynthesized()) {
			return;
		}
		// The mouse counts as a single pointer, so its touch count is always 1.
		this.update(MOUSE_ID, event.getSceneX(), event.getSceneY(), 1, pressed, released);
	}

	private void touch(TouchEvent event, boolean pressed, boolean released) {
		TouchPoint touchPoint = event.getTouchPoint();
		// The touch count covers every point in the event, not only this one.
		this.update(touchPoint.getId(), touchPoint.getSceneX(), touchPoint.getSceneY(), event.getTouchCount(), pressed, released);
	}

	/**
	 * A press starts the pointer with no movement; a release ends it after its last movement.
	 */
	private void update(int id, double sceneX, double sceneY, int touchCount, boolean pressed, boolean released) {
		// A press always starts with zero movement, even if a position is still stored for this
		// id.
		Point2D previous = pressed ? null : this.positions.get(id);
		// A move or release with no stored position, such as after dispose cleared the map,
		// reports no movement.
		double deltaX = previous == null ? 0 : sceneX - previous.getX();
		double deltaY = previous == null ? 0 : sceneY - previous.getY();

		if (released) {
			// Dropped on release, so a later pointer with the same id starts fresh.
			this.positions.remove(id);
		} else {
			// Each delta is relative to the pointer's previous update, not its press: moves from y
			// 100 to 110 and then to 115 give 10 and 5.
			this.positions.put(id, new Point2D(sceneX, sceneY));
		}

		Consumer<Update> consumer = pressed ? this.onTouchPressed : released ? this.onTouchReleased : this.onTouchMoved;
		if (consumer != null) {
			consumer.accept(new Update(deltaX, deltaY, touchCount));
		}
	}

	/**
	 * One pointer's step: the scene pixels it moved since its previous update, and how many touch
	 * points the event held, the released one included (1 for the mouse).
	 */
	public static class Update {

		public final double deltaX;
		public final double deltaY;
		public final int touchCount;

		public Update(double deltaX, double deltaY, int touchCount) {
			this.deltaX = deltaX;
			this.deltaY = deltaY;
			this.touchCount = touchCount;
		}

		/**
		 * Equal horizontal and vertical movement counts as horizontal.
		 */
		public boolean isVerticalMovement() {
			return Math.abs(this.deltaY) > Math.abs(this.deltaX);
		}
	}
}
