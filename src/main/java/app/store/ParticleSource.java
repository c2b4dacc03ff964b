/*
 * Pairs a StarRating with a float size; both are final and set only in the constructor.
 */
package app.store;

/**
 * Immutable pairing of the star rating that bursts with the size of its particles.
 */
public final class ParticleSource
{
    public ParticleSource(StarRating stars, float size)
    {
        this.stars = stars;
        this.size = size;
    }

    public final StarRating stars;

    public final float size;
}
