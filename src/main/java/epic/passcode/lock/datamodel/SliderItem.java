package epic.passcode.lock.datamodel;

/**
 * One slide of the home screen's slider. The home screen keeps a list of them; the slides it
 * shows are its four stock images.
 */
public class SliderItem {
}
