/*
 * Mutable holder for one touch point passed from postStroke to onStroke.
 */
package app.handwrite.stroke;

public class StrokeEvent {
    public       int   action;
    public       int   sequence;
    public       float x;
    public       float y;
    public       float pressure;
    public       long  timestamp;
}
