package velnetor.fastbatterycharger;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/*
 * The fast-mode ring: a CircleProgressBar with a soft, blurred ring in the bar's colour under
 * its arc.
 */

public
class GlowEffectCircularBar extends CircleProgressBar
{
	private
	Paint glowPaint = new Paint( Paint.ANTI_ALIAS_FLAG );

	public
	GlowEffectCircularBar( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		// Blur mask filters are drawn only in software.
		setLayerType( LAYER_TYPE_SOFTWARE, null );
		glowPaint.setStyle( Paint.Style.STROKE );
		glowPaint.setMaskFilter( new BlurMaskFilter( Math.max( getStrokeWidth(), 1f ), BlurMaskFilter.Blur.NORMAL ) );
	}

	@Override
	protected
	void onDraw( Canvas canvas )
	{
		float stroke = getStrokeWidth();
		float size = Math.min( getWidth(), getHeight() );
		glowPaint.setColor( withAlpha( getColor(), 0.6f ) );
		glowPaint.setStrokeWidth( stroke * 2 );
		canvas.drawCircle( size / 2f, size / 2f, ( size - stroke ) / 2f, glowPaint );
		super.onDraw( canvas );
	}
}
