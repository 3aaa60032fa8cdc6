/*
 * Draws a round progress indicator: a ring at 30% of the color's alpha with an arc over it whose
 * sweep is progress out of maxValue, starting at the top. Layout attributes set thickness,
 * progress, color and range; onMeasure makes the view square and fits the ring inside the stroke,
 * and setters repaint it. The animation methods drive the progress property through
 * ObjectAnimator, which calls setProgress each frame.
 */
package velnetor.fastbatterycharger;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/*
 * Circular progress view: a faded ring with the progress drawn as an arc on top.
 */

public
class CircleProgressBar extends View
{

	private RectF bounds;
	private
	Paint backgroundPaint;
	private
	Paint progressPaint;
	private
	float strokeWidth = 4f;
	private
	float progress = 0;
	private
	int minValue = 0;
	private
	int maxValue = 100;
	private
	int startAngle = -90;
	private
	int color = Color.parseColor( "#89A4AE" );
	/**
	 * Animates the "progress" property through setProgress; setProgressWithAnimation replaces it
	 * with a new animator.
	 */
	public ObjectAnimator progressAnimator = ObjectAnimator.ofFloat( this, "progress", progress );

	public
	CircleProgressBar( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		init( context, attrs );
	}

	private
	void init( Context context, AttributeSet attrs )
	{
		bounds = new RectF();
		// Reads the custom attributes, falling back to the field defaults; recycle in finally
		// releases the array even if a read throws.
		TypedArray styledAttributes = context.getTheme().obtainStyledAttributes( attrs, R.styleable.CircleProgressBar, 0, 0 );

		try
		{
			strokeWidth = styledAttributes.getDimension( R.styleable.CircleProgressBar_progressBarThickness,
			                                             strokeWidth );
			progress = styledAttributes.getFloat( R.styleable.CircleProgressBar_progress, progress );
			color = styledAttributes.getInt( R.styleable.CircleProgressBar_progressbarColor, color );
			minValue = styledAttributes.getInt( R.styleable.CircleProgressBar_min, minValue );
			maxValue = styledAttributes.getInt( R.styleable.CircleProgressBar_max, maxValue );
		}
		finally
		{
			styledAttributes.recycle();
		}

		backgroundPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		backgroundPaint.setColor( withAlpha( color, 0.3f ) );
		backgroundPaint.setStyle( Paint.Style.STROKE );
		backgroundPaint.setStrokeWidth( strokeWidth );

		progressPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		progressPaint.setColor( color );
		progressPaint.setStyle( Paint.Style.STROKE );
		progressPaint.setStrokeWidth( strokeWidth );
	}

	public
	int withAlpha( int color, float ratio )
	{
		// Scales only alpha; e.g. opaque 255 with ratio 0.3 gives 76.5, rounded to 77.
		int alpha = Math.round( Color.alpha( color ) * ratio );
		int r = Color.red( color );
		int g = Color.green( color );
		int b = Color.blue( color );
		return Color.argb( alpha, r, g, b );
	}

	public
	void animateProgress( float start, float end )
	{
		// A negative end is flipped but start is not; no duration is set, so the animator's
		// default applies.
		if ( end < 0.0f )
		{
			end *= -1;
		}

		ObjectAnimator progressAnimator = ObjectAnimator.ofFloat( this, "progress", end );
		progressAnimator.setFloatValues( start, end );
		progressAnimator.setInterpolator( new LinearInterpolator() );

		progressAnimator.start();
	}

	public
	int getColor()
	{
		return color;
	}

	public
	int getMax()
	{
		return maxValue;
	}

	public
	int getMin()
	{
		return minValue;
	}

	public
	float getProgress()
	{
		return progress;
	}

	public
	float getStrokeWidth()
	{
		return strokeWidth;
	}

	@Override
	protected
	void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );

		// Draw the background of circle
		canvas.drawOval( bounds, backgroundPaint );

		// Draw the progress starting to go forward
		float angle = 360 * progress / maxValue;
		// Sweep is progress over maxValue of a full turn, e.g. 40 of 100 gives 144 degrees
		// clockwise from the top at -90.
		final boolean useCenter = false;
		canvas.drawArc( bounds, startAngle, angle, useCenter, progressPaint );

	}

	@Override
	protected
	void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int height = getDefaultSize( getSuggestedMinimumHeight(), heightMeasureSpec );
		int width = getDefaultSize( getSuggestedMinimumWidth(), widthMeasureSpec );
		// A square of the smaller side; the oval is inset by half the stroke so the stroke is not
		// clipped, e.g. 200 px with stroke 4 gives bounds from 2 to 198.
		int min = Math.min( width, height );
		setMeasuredDimension( min, min );
		bounds.set( 0 + strokeWidth / 2f, 0 + strokeWidth / 2f, min -
				strokeWidth / 2f, min - strokeWidth / 2f );
	}

	public
	void setColor( int color )
	{
		this.color = color;
		backgroundPaint.setColor( withAlpha( color, 0.3f ) );    // Make the background 30%
		// opaque of progress's color
		progressPaint.setColor( color );

		invalidate();
		requestLayout();
	}

	public
	void setMax( int max )
	{
		this.maxValue = max;

		invalidate();
	}

	public
	void setMin( int min )
	{
		this.minValue = min;

		invalidate();
	}

	public
	void setProgress( float progress )
	{
		this.progress = progress;

		invalidate();
	}

	/*
    * Use this method to create a progress animation.
    */
	public void setProgressWithAnimation( float progress )
	{
		// If negative value, then change to + value.
		if ( progress < 0 )
		{
			progress *= -1;
		}

		progressAnimator = ObjectAnimator.ofFloat( this, "progress", progress );

		progressAnimator.setDuration(5000);
		// Runs 0 → 100 → progress over 5000 ms with a decelerate curve, matching the percentage
		// text animation in the activity.
		progressAnimator.setFloatValues( 0, 100, progress );
		progressAnimator.setInterpolator( new DecelerateInterpolator() );

		progressAnimator.start();
	}

	/*
    * Use this method to create a progress animation.
    */
	public void setProgressWithForwardGoingAnimation( float progress )
	{
		// If negative value, then change to + value.
		if ( progress < 0 )
		{
			progress *= -1;
		}

		ObjectAnimator progressAnimator = ObjectAnimator.ofFloat( this, "progress", progress );
		progressAnimator.setDuration(3000);
		// Goes only forward from 0 to the target, over 3000 ms, using its own animator rather than
		// the field.
		progressAnimator.setFloatValues( 0, progress );
		progressAnimator.setInterpolator( new DecelerateInterpolator() );
		progressAnimator.start();
	}

	public
	void setStrokeWidth( float strokeWidth )
	{
		this.strokeWidth = strokeWidth;

		backgroundPaint.setStrokeWidth( strokeWidth );
		progressPaint.setStrokeWidth( strokeWidth );

		invalidate();
		// Layout is requested because onMeasure computes the bounds from the stroke width.
		requestLayout();
	}
}
