package app.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import log.AppLog;

/**
 * <p>
 * GIF movie drawable.
 */
public class GifMovieDrawable extends Drawable implements Runnable, Animatable {

	private int frameDelay = 300;
	
	private volatile boolean running;
	
	private final int duration;
	
	private final Movie movie;
	
	private final long startTime;
	
	private int cachedSize;
	
	/**
	 * Create movie drawable.
	 * 
	 * @param movie movie
	 * @param cachedSize cached size bytes
	 */
	public GifMovieDrawable(Movie movie, int cachedSize) {
		this.startTime = SystemClock.uptimeMillis();
		this.movie =  movie;
		this.cachedSize = cachedSize;
		this.duration = movie.duration();
	}
	
	public int getSize() {
		if (cachedSize == 0) {
			// estimated from the movie's dimensions when no size was given
			cachedSize = movie.width() * movie.height() * 3 * 5;
		}
		return cachedSize;
	}
	
	/**
	 * Get movie duration
	 * 
	 * @return int duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * Get associate movie
	 * 
	 * @return {@link Movie}
	 */
	public Movie getMovie() {
		return this.movie;
	}

	/**
	 * Get frame display delay
	 * 
	 * @return int delay milliseconds
	 */
	public int getFrameDelay() {
		return frameDelay;
	}
	
	/** {@inheritDoc} */
	@Override
	public void draw(Canvas canvas) {
		try {
			int time;
			if (duration > 0) {
				time = (int)(SystemClock.uptimeMillis() - startTime) % duration;
			}
			else {
				time = 0;
			}
			movie.setTime(time);
			movie.draw(canvas, 0, 0);
			start();
		}
		catch (Throwable e) {
			AppLog.error(e.getMessage(), e);
		}
	}

	/**
	 * <p>
	 * Set frame display delay milliseconds.
	 * 
	 * @param frameDelay milliseconds
	 */
	public void setFrameDelay(int frameDelay) {
		this.frameDelay = frameDelay;
	}

	
	/** {@inheritDoc} */
	@Override
	public int getIntrinsicHeight() {
		return movie.height();
	}

	
	/** {@inheritDoc} */
	@Override
	public int getIntrinsicWidth() {
		return movie.width();
	}

	
	/** {@inheritDoc} */
	@Override
	public int getOpacity() {
		return movie.isOpaque() ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
	}

	
	/** {@inheritDoc} */
	@Override
	public boolean isRunning() {
		return running && duration > 0;
	}

	
	/** {@inheritDoc} */
	@Override
	public void run() {
		if (duration > 0) {
			invalidateSelf();
			scheduleSelf(this, SystemClock.uptimeMillis() + frameDelay);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void start() {
		if (!isRunning()) {
			this.running = true;
			run();
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void stop() {
		if (isRunning()) {
			unscheduleSelf(this);
		}
		this.running = false;
	}

	
	/** {@inheritDoc} */
	@Override
	public void setAlpha(int alpha) {
		// empty
	}


	/** {@inheritDoc} */
	@Override
	public void setColorFilter(ColorFilter cf) {
		// empty
	}
}
