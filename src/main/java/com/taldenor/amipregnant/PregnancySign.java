package com.taldenor.amipregnant;

/**
 * A pregnancy sign.
 * 
 */
public class PregnancySign
{
    /**
     * The question text this sign answers.
     */
    private String question;
    private float weight;

    /**
     * A new sign starts unconfirmed, so its confirmed weight is 0.0f until setConfirmed(true).
     */
    private boolean isConfirmed;

    /**
     * Create a new pregnancy sign.
     * 
     * @param question The question to which this sign is answered.
     * @param weight The weight of the answer.
     */
    public PregnancySign(final String question, final float weight)
    {
        super();
        this.question = question;
        this.weight = weight;
        this.isConfirmed = false;
    }

    /**
     * Returns the question to which this sign is answered.
     * 
     * @return The question.
     */
    public String getQuestion()
    {
        return this.question;
    }

    /**
     * Returns the weight of the sign.
     * 
     * @return The weight.
     */
    public float getWeight()
    {
        return this.weight;
    }

    public void setConfirmed(final boolean isConfirmed)
    {
        this.isConfirmed = isConfirmed;
    }

    /**
     * Returns the confirmed weight of the sign. If the sign is not confirmed, the weight is
     * {@code 0.0f}.
     * 
     * @return The confirmed weight.
     */
    public float getConfirmedWeight()
    {
        // Lets a score be a plain sum; e.g. signs weighted 2.5 and 1.0 with only the first
        // confirmed sum to 2.5.
        return this.isConfirmed ? this.weight : 0.0f;
    }

    /**
     * Returns whether the sign is confirmed.
     * 
     * @return The answer confirmed.
     */
    public boolean isConfirmed()
    {
        return this.isConfirmed;
    }
}
