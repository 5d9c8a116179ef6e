/*
 * Tests the Uppgift1b window by running its main method and finding the text area and both buttons
 * through a walk of the component tree. Buttons are clicked on the Swing event thread, and the
 * text area is polled to count how many lines each thread has printed. Each test gets a new window
 * from the setup method, and the teardown method turns off any active thread and disposes the
 * window. The closing test starts a second JVM running this class's main, which closes the window,
 * and expects that process to end.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Kör programmet som main() sätter ihop det och klickar på dess knappar.
class Uppgift1bTest
{
    private static final String RAD1 = "  Utskrift från tråd 1\n", RAD2 = "  Utskrift från tråd 2\n";

    private Uppgift1b frame;
    private JTextArea text;
    private JButton   k1, k2;

    @BeforeEach
    void starta() throws Exception
    {
        // The lookup takes the first showing Uppgift1b, so a window disposed after an earlier test
        // cannot be picked up again.
        frame = starta( new String[ 0 ] );
        for( Component c : delar( frame, new ArrayList<>() ) )
        {
            if( c instanceof JTextArea ) text = ( JTextArea ) c;
            // Buttons are matched on "tråd 1" or "tråd 2", which appears in both the Aktivera and
            // the Deaktivera label.
            if( c instanceof JButton && ( ( JButton ) c ).getText().contains( "tråd 1" ) ) k1 = ( JButton ) c;
            if( c instanceof JButton && ( ( JButton ) c ).getText().contains( "tråd 2" ) ) k2 = ( JButton ) c;
        }
    }

    @AfterEach
    void stäng() throws Exception
    {
        // A label reading Deaktivera means that thread is running, so one click stops it before
        // the next test starts.
        for( JButton k : new JButton[] { k1, k2 } )
            if( k.getText().contains( "Deaktivera" ) ) klicka( k );
        SwingUtilities.invokeAndWait( frame::dispose );
    }

    static Uppgift1b starta( String[] args )
    {
        Uppgift1b.main( args );
        for( Frame f : Frame.getFrames() )
            if( f instanceof Uppgift1b && f.isShowing() ) return ( Uppgift1b ) f;
        throw new AssertionError( "inget fönster visas" );
    }

    /**
     * Depth-first: each child is added before its own children, which are then collected into the
     * same list.
     */
    static List<Component> delar( Container c, List<Component> ut )
    {
        for( Component d : c.getComponents() )
        {
            ut.add( d );
            if( d instanceof Container ) delar( ( Container ) d, ut );
        }
        return ut;
    }

    /**
     * invokeAndWait returns only after the click has been handled, so label and colour changes are
     * visible when the next line checks them.
     */
    static void klicka( JButton k ) throws Exception { SwingUtilities.invokeAndWait( () -> k.doClick( 0 ) ); }

    int antal( String rad )
    {
        String t = text.getText();
        int n = 0;
        // Searching again from i + 1 counts every occurrence; a text holding RAD2 three times
        // gives 3.
        for( int i = t.indexOf( rad ); i >= 0; i = t.indexOf( rad, i + 1 ) ) n++;
        return n;
    }

    // Väntar tills fler rader än 'före' har kommit, högst 3 sekunder.
    void väntaPåRad( String rad, int före ) throws Exception
    {
        // Polls every 5 ms, and the assertion fails once the 3-second deadline has passed without
        // the count going above före.
        for( long slut = System.currentTimeMillis() + 3000; antal( rad ) <= före; Thread.sleep( 5 ) )
            assertTrue( System.currentTimeMillis() < slut, "ingen ny rad:" + rad );
    }

    // När en tråd är avstängd ska ingen ny rad komma (en rad som redan var på väg får komma först).
    void ingenNyText() throws Exception
    {
        // The first pause lets a line already on its way arrive, and the second pause checks that
        // nothing arrives after it.
        Thread.sleep( 1200 );
        String före = text.getText();
        Thread.sleep( 1200 );
        assertEquals( före, text.getText() );
    }

    @Test
    void startVisarFönstretMedTextytaOchKnappar()
    {
        assertEquals( "UPPGIFT 1b", frame.getTitle() );
        assertTrue( frame.isVisible() );
        assertFalse( text.isEditable() );
        assertEquals( " Aktivera utskrift från tråd 1 ", k1.getText() );
        assertEquals( " Aktivera utskrift från tråd 2 ", k2.getText() );
    }

    void slåPåOchAv( JButton k, String rad, int nr ) throws Exception
    {
        klicka( k );
        väntaPåRad( rad, 1 );                        // En rad i sekunden: två rader inom 3 sekunder.
        assertEquals( " Deaktivera utskrift från tråd " + nr + " ", k.getText() );
        assertEquals( Color.red, k.getForeground() );
        klicka( k );
        assertEquals( " Aktivera utskrift från tråd " + nr + " ", k.getText() );
        assertEquals( Color.black, k.getForeground() );
        ingenNyText();
    }

    @Test
    void knapp1SlårPåOchAvTråd1() throws Exception { slåPåOchAv( k1, RAD1, 1 ); }

    @Test
    void knapp2SlårPåOchAvTråd2() throws Exception { slåPåOchAv( k2, RAD2, 2 ); }

    @Test
    void varjeStartAvTråd2Skriver() throws Exception
    {
        // Each of the 300 rounds requires at least one new line after starting the thread, so a
        // start that prints nothing fails the test.
        for( int i = 0; i < 300; i++ )
        {
            int före = antal( RAD2 );
            klicka( k2 );
            väntaPåRad( RAD2, före );
            klicka( k2 );
        }
    }

    @Test
    void bådaTrådarnaSamtidigt() throws Exception
    {
        klicka( k1 );
        klicka( k2 );
        väntaPåRad( RAD1, 1 );
        väntaPåRad( RAD2, 1 );
        SwingUtilities.invokeAndWait( () -> {
            // Button bounds are relative to the parent, so a rectangle of the panel's size at
            // origin 0,0 contains them only if they lie fully inside.
            Rectangle panel = new Rectangle( k1.getParent().getSize() );
            assertTrue( panel.contains( k1.getBounds() ), "knapp 1 syns inte" );
            assertTrue( panel.contains( k2.getBounds() ), "knapp 2 syns inte" );
        } );
        klicka( k1 );
        klicka( k2 );
        ingenNyText();
    }

    @Test
    void stängningAvslutarProgrammet() throws Exception
    {
        Process p = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "-cp",
                System.getProperty( "java.class.path" ), "Uppgift1bTest" ).inheritIO().start();
        boolean slut = p.waitFor( 20, TimeUnit.SECONDS );
        // Killing the child process first keeps a hung child from outliving the test, and
        // exitValue can only be read once the process has ended.
        if( !slut ) p.destroyForcibly();
        assertTrue( slut, "programmet kör fortfarande" );
        assertEquals( 0, p.exitValue() );
    }

    // Barn-JVM:en för stängningstestet: startar programmet och stänger fönstret.
    public static void main( String[] args ) throws Exception
    {
        Uppgift1b f = starta( args );
        // Sends a window-closing event, after which main returns, so the child JVM ends only if
        // the program's own closing behaviour ends it.
        SwingUtilities.invokeAndWait( () -> f.dispatchEvent( new WindowEvent( f, WindowEvent.WINDOW_CLOSING ) ) );
    }
}
