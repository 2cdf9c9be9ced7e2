package sas.sipremcol.co.mar.models.forAdapters;

import sas.sipremcol.co.mar.models.forGsonParse.NotificationSerie;

/**
 * One element of the "series_info" list shown by SeriesMovementAdapter: the same shape as the
 * series of a notified movement, SerieMovement.Serie included.
 */
public class SerieMovement extends NotificationSerie {
}
