package com.ixtaren.firefly.utils;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A {@link MouseListener} whose methods do nothing; subclasses override the ones they need.
 */
public abstract class MouseListenerAdapter implements MouseListener {

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
