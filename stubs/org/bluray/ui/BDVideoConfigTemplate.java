package org.bluray.ui;

import org.havi.ui.HVideoConfigTemplate;

/**
 * Stand-in for the player's Blu-ray video configuration template.
 */
public class BDVideoConfigTemplate extends HVideoConfigTemplate
{
}
