package timeline.adapter;

/**
 * Look of the task log timeline: the five marker colours, the line colour and width and the
 * marker size (sizes in px). Fields left unset keep their defaults.
 */
public final class TimelineStyle {
    public int timeTextWidth;
    public int pointColor1, pointColor2, pointColor3, pointColor4, pointColor5;
    public int lineColor;
    public boolean timeBelowPoint;
    public int timeTextSize;
    public int rightTextSize1, rightTextSize2;
    public int bottomTextSize1, bottomTextSize2;
    public int verticalLineColor, horizontalLineColor;
    public int horizontalLineHeight;
    public int pointRadius;
    public int verticalLineWidth;

    public int markerColor;
    public boolean markerInCenter = true;
    public int markerPaddingLeft, markerPaddingTop, markerPaddingRight, markerPaddingBottom;
    public int linePadding;
    public int lineStyleDashLength, lineStyleDashGap;
}
