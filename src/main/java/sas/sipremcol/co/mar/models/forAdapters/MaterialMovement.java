package sas.sipremcol.co.mar.models.forAdapters;

import sas.sipremcol.co.mar.models.forGsonParse.NotificationMaterial;

/**
 * One element of the "materials_info" list shown by MaterialsMovementAdapter: the same shape as a
 * material line of a notified movement.
 */
public class MaterialMovement extends NotificationMaterial {
}
