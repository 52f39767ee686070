/*
 * Stand-in for Flutter's sensitive-content channel: it holds the controller that answers it.
 */
package messaging;

import view.sensitivity.ContentSensitivityController;

public final class SensitiveContentChannel {
    public ContentSensitivityController controller;
}
