import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Uppgift1b extends JFrame
{
    private JTextArea     text;                          // Denna yta får texten.
    private JButton       k1, k2;                        // Knapparna.
    private Knapp1        tråd1;                         // De olika trådarna.
    private Knapp2        tråd2;                         // DE olika trådarna.
    private JPanel        bottomPanel;
    
    private Cursor c = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

    // Klassen Uppgift1b ärver klassen JFrame och varje objekt av klassen Uppgift1b
    // blir ett fönster på skärmen. När fönstret visas på skärmen aktiveras bland
    // annat en ActionListener som gör att event hela tiden "avlyssnas". När något
    // event inträffar kommer operativsystemet att tala om att detta event inträffat
    // och vilket event det är.
    
    public Uppgift1b()
    {
        super( "UPPGIFT 1b" );                               // Skapar fönstret.
        
        getContentPane().setBackground( Color.gray.darker() );
        getContentPane().setLayout( new BorderLayout() );    // Värsta layouten.
        
        addWindowListener( new Close( this ) );              // Sätter en WindowListener
                                                             // då kan man äntligen stänga
                                                             // fönstret med god min.
        
        text = new JTextArea();                              // Alla trådar skriver i denna.
        // The text area is filled only by the threads' append calls.
        text.setEditable( false );                           // Men i denna får ingen skriva!
        text.setBackground( new Color( 200, 200, 235 ) ); 
        JScrollPane pane = new JScrollPane( text );          
        getContentPane().add( pane, BorderLayout.CENTER );   // Lägger till skärmen!
        
        bottomPanel = new JPanel();
        bottomPanel.setBackground( Color.gray.darker() );
        getContentPane().add( bottomPanel, BorderLayout.SOUTH );
        
        ///////////////////// Nu byggs varje knapp! //////////////////////
        
        k1 = new JButton( " Aktivera utskrift från tråd 1 " );    // Knapp 1 skapas med följande utseende:
        k1.setForeground( Color.black );
        k1.setBorder( BorderFactory.createRaisedBevelBorder() );  // Stil!
        k1.setCursor( c );
        k1.addActionListener( new L1() );            // Varje gång knappen trycks in eller ut:
        bottomPanel.add( k1 );
        
        k2 = new JButton( " Aktivera utskrift från tråd 2 " );    // Knapp 2 skapas med följande utseende:
        k2.setForeground ( Color.black );
        k2.setBorder( BorderFactory.createRaisedBevelBorder() );  // Stil!
        k2.setCursor( c );  
        k2.addActionListener( new L2() );            // Varje gång knappen trycks in eller ut:
        bottomPanel.add( k2 );
        
        
        setSize( 480, 300 );                         // Sätter storleken på fönstret.
        setLocation( 200, 180 );                     // Sätter vart vårt fönster ska hamna (topp-vänster).
        show();                                      // Visar fönstret.
    }

    static class Close extends WindowAdapter         // Denna klass hanterar std-close.
    {
        private final Uppgift1b owner;
        Close( Uppgift1b uppgift1b ) { owner = uppgift1b; }
        /**
         * Ends the whole JVM, which also stops any printing threads still running.
         */
        public void windowClosing( WindowEvent e ) { System.exit( 0 ); } // Avslutar huvudprogrammet som är
    }                                                                    // det enda som kör.
    
    ///////////////////////////////// Behandlingen av knapparna! ////////////////////////////////////////
    
    class L1 implements ActionListener               // För knapp 1:
    {
        public void actionPerformed( ActionEvent e ) // Compilatorn kräver denna metod.
        {
            // Nedan skriver du din kod som ska utföras då knapp 1 trycks in eller ut.
            
            String    namn = e.getActionCommand();           // Skapar en variabel, där vi kommer spara aktuellt knappnamn.
            
            // The action command is the button's current label, so this test and the texts set on
            // k1 must stay identical, or the button stops toggling.
            if( namn.equals( " Aktivera utskrift från tråd 1 " ) )  // Om knapp 1 inte är aktiv.
            {
                // A Thread can only be started once, so every activation builds a new Knapp1.
                tråd1 = new Knapp1( Uppgift1b.this, text );    // Skapar en tråd.
                // Must come before start(), since run() reads the flag first and would end at once
                // if it were still false.
                tråd1.setBoolean( true );                      // Denna metod gör att trådens "loop" startar.
                tråd1.start();                                 // Startar tråden.
                k1.setText( " Deaktivera utskrift från tråd 1 " );
                k1.setForeground( Color.red );
            }
            else   // vi ska stänga av knappen
            {
                k1.setText( " Aktivera utskrift från tråd 1 " );   // Ändrar texten.
                k1.setForeground( Color.black );               // Inte helt nödvändig, fick jag för mig att man kanske ville göra.
                // The thread only sees this after its current sleep, so one more line may be
                // printed up to a second later. Dropping the reference does not end the thread.
                tråd1.setBoolean( false );                     // Splittar evighets-loopen I tråd 1.
                tråd1 = null;
            }
        }
    }
    
    class L2 implements ActionListener               // För knapp 2 gäller samma metspris:
    {
        public void actionPerformed( ActionEvent e )
        {
            // Nedan skriver du din kod som ska utföras då knapp 2 trycks in eller ut.

            String    namn = e.getActionCommand();

            // Same rule as for button 1: this text must match the label set on k2 exactly.
            if( namn.equals( " Aktivera utskrift från tråd 2 " ) )
            {
                // A new Knapp2 per activation, since its wrapped Thread cannot be started twice.
                tråd2 = new Knapp2( text );                    // Skapar en tråd.
                tråd2.start(); 
                k2.setText( " Deaktivera utskrift från tråd 2 " );
                k2.setForeground( Color.red );
            }
            else
            {
                k2.setText( " Aktivera utskrift från tråd 2 " );
                k2.setForeground( Color.black );
                // This is Knapp2's own stop(), which only clears the flag. The thread ends after
                // its current sleep.
                tråd2.stop();                          // Kanske inte den mest korrekta...
                tråd2 = null;
            }
        }
    }
    
    ////////////// Trådklassen som ärver Thread! ///////////////////////////////////////////////////////////////////
    
    public static class Knapp1 extends Thread                 // Denna klass är en tråd som sparar sin "föräldra" JFrame:
    {
        private boolean         loop;                         // En tråd ska alltid ha en "loop".
        private JTextArea       ta;                           // Sparar textytan.
        
        private final Uppgift1b owner;                        // Kommer peka på föräldern, alltså JFrame subklassen.
        
        public Knapp1( Uppgift1b uppgift1b, JTextArea ta )        // Konstruktorn.
        {
            owner = uppgift1b;                                // Sparar ägaren.
            this.ta = ta;                                     // Sparar var jag skriver.
        }
        
        public void run()
        {
            // If the flag was not set before start(), the loop body never runs and the thread ends
            // without printing.
            loop = this.getBoolean();                         // Om trådens loop ska vara igång!
            
            while( loop )                                     // Om ägarens trådmetod kallar en av dem ska det stanna, annars kör dem!
            {
                ta.append( "  Utskrift från tråd 1\n" );       // Skriv.
                // Moving the caret to the end makes the scroll pane follow the newest line.
                ta.setCaretPosition( ta.getText().length() ); // Flytta markören till slutet så att den nya raden syns.
                
                // Interruptions are swallowed here, so only the flag can end the loop.
                try { Thread.sleep( 1000 ); } catch( Exception e ) { }           // Gör så användaren hinner titta på den.
                
                loop = this.getBoolean();                                        // Kontrollera om loopen ska fortsätta.
            }
        }
        
        public void setBoolean( boolean loop )            // Tar emot det via ActionListnern.
        {
            this.loop = loop;
        }
        
        public boolean getBoolean() { return loop; }      // Returnerar till run-metoden.
    }
    
    /**
     * Unlike Knapp1, this wraps a Thread rather than being one, so start() and stop() here are its
     * own methods.
     */
    public class Knapp2 implements Runnable
    {
        private boolean loop;
        private JTextArea ta;
        private Thread thread;
        
        public Knapp2( JTextArea ta )
        {
            this.ta = ta;
            
            thread = new Thread( this );
        }
        
        public void run()
        {
            // The flag is checked once per turn, about once a second.
            while( loop )
            {
                ta.append( "  Utskrift från tråd 2\n" );
                ta.setCaretPosition( ta.getText().length() );
                
                try { Thread.sleep( 1000 ); } catch( Exception e ) { }
            }
        }
        /**
         * Setting loop before thread.start() guarantees run() sees true on its first check.
         */
        public void start() { loop = true; thread.start(); }   // Startar tråden först när loopen är satt.
        public void stop()  { loop = false; }
    }
    
    /////////////////////////////// Slut på metoderna! //////////////////////////////////////////////////////////////
    
    public static void main( String[] args )         // Huvudprogrammet!
    {
        new Uppgift1b();                             // Skapar ett objekt av klassen Uppgift1b.
    }
}
